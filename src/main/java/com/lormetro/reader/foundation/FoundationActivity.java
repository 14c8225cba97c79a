/*
 * Hosts three fragments in R.id.fl_main and switches between them by hiding and showing, so each
 * fragment is added once and keeps its views. Tab TextViews are marked selected to match the
 * fragment shown. processLogic opens the first tab and asks the presenter for update info with the
 * stored token; showUpdate opens a dialog only for a newer version code. The search tab's child
 * fragment manager decides what the back key does and when the bottom tab bar comes back.
 */
package com.lormetro.reader.foundation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lormetro.reader.BuildConfig;
import com.lormetro.reader.R;
import com.lormetro.reader.bean.FoundatBean;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.presenter.FoundatPresenter;
import com.lormetro.reader.core.presenter.contact.FoundatContract;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.find.FoundationFragment;
import com.lormetro.reader.search.SearchTabFragment;
import com.lormetro.reader.trace.BookSelfFragment;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;

/**
 * 主界面: 书架、书城、发现三个标签页，启动时检查版本更新
 */
public class FoundationActivity extends BaseMVPActivity<FoundatPresenter> implements FoundatContract.View {

    /**
     * Parallel to tabs: tab i opens fragments[i]. Index 1 must stay the SearchTabFragment, because
     * onBackPressed and showSeachFragment depend on it.
     */
    private Fragment[] fragments;
    private TextView[] tabs;
    private View ll_tab;
    /**
     * -1 means no fragment is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_foundation;
    }

    @Override
    protected FoundatPresenter bindPresenter() {
        return new FoundatPresenter();
    }

    @Override
    protected void initWidget() {
        ll_tab = findViewById(R.id.ll_tab);
        tabs = new TextView[]{findViewById(R.id.tv_tab_shelf), findViewById(R.id.tv_tab_city), findViewById(R.id.tv_tab_find)};
        fragments = new Fragment[]{new BookSelfFragment(), new SearchTabFragment(), new FoundationFragment()};
    }

    @Override
    protected void initClick() {
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            // The loop index is copied to a final local so each lambda opens its own tab.
            tabs[i].setOnClickListener(v -> showTab(index));
        }
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        showTab(0);
        mPresenter.getUpdate(SharedPreUtils.getInstance().getString("token"));
    }

    private void showTab(int index) {
        // Tapping the current tab again changes nothing.
        if (index == current) return;
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // A fragment is added the first time it is shown and only shown after that, so it is never
        // added twice.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_main, fragments[index]);
        }
        transaction.commit();
        // Every tab's selected state is reset, so only the chosen tab looks selected.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }

    /**
     * 书城(搜索)页的子页面打开时隐藏底部标签栏，返回时再显示
     */
    public void setSearchTab(boolean show) {
        ll_tab.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换到书城(搜索)标签页
     */
    public void showSeachFragment() {
        showTab(1);
    }

    /**
     * 书城(搜索)页打开了子页面时，返回键先回到上一页；回到书城或专题页时再显示底部标签栏
     */
    @Override
    public void onBackPressed() {
        android.support.v4.app.FragmentManager manager = ((SearchTabFragment) fragments[1]).getChildManager();
        // A null child manager counts as an empty back stack.
        int count = manager == null ? 0 : manager.getBackStackEntryCount();
        // Pops only while the search tab is current and has child pages; otherwise back falls
        // through to the default.
        if (current == 1 && count > 0) {
            manager.popBackStack();
            // count is read before the pop: with 2 entries one is left after popping and the bar
            // comes back; with 3 entries two remain and the bar stays hidden.
            if (count <= 2) {
                setSearchTab(true);
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showUpdate(FoundatBean foundatBean) {
        // The dialog appears only when the server reports a higher code, e.g. server 12 against
        // build 11. A null bean or an equal or lower code shows nothing.
        if (foundatBean == null || foundatBean.getVersion_code() <= BuildConfig.VERSION_CODE) return;
        // The positive button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(UIUtils.getString(R.string.new_version) + foundatBean.getVersion_name())
                .setMessage(foundatBean.getContent())
                .setPositiveButton(R.string.i_know, null)
                .show();
    }

    @Override
    public void error(String message) {
        // Errors from the update request appear as a short toast.
        ToastUtil.showShortToast(message);
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void complete() {
    }
}
