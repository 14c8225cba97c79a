/*
 * Runs a keyword search for books and shows the results as a list. When the view is set up, it
 * focuses the search box and opens the keyboard after a short delay; processLogic reads the saved
 * token and the device id and binds an adapter to bookBeans. The keyboard's search action checks
 * the network and the text, hides the keyboard and passes the keyword, token and device id to the
 * presenter. showSearchList then refills bookBeans and refreshes the list. Cancel pops the back
 * stack and turns the search tab back on in the hosting FoundationActivity.
 */
package com.lormetro.reader.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.bean.SearchBean;
import com.lormetro.reader.bean.packages.SearchPackage;
import com.lormetro.reader.core.base.BaseMVPFragment;
import com.lormetro.reader.core.presenter.SearchPresenter;
import com.lormetro.reader.core.presenter.contact.SearchContract;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.foundation.FoundationActivity;
import com.lormetro.reader.search.activity.BookDetailActivity;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.widget.adapter.BaseAdapterHelper;
import com.lormetro.reader.widget.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索信息响应
 */
public class SearchInfoFragment extends BaseMVPFragment<SearchPresenter> implements SearchContract.View {
    private EditText etSearch;
    private TextView tvCancel;
    private TextView tvNoSearchData;
    private ListView lv;

    /**
     * Draws each row from bookBeans; both are created in processLogic, and showSearchList relies
     * on them existing.
     */
    private QuickAdapter<SearchPackage.ListBean> adapter;
    private String keyword;
    private String token;
    private String device_id;
    private List<SearchPackage.ListBean> bookBeans;
    /**
     * Rebuilt for each row in convert, so it holds only the labels of the row drawn last.
     */
    ArrayList<String> label;

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        etSearch = getViewById(R.id.et_search);
        tvCancel = getViewById(R.id.tv_cancel);
        tvNoSearchData = getViewById(R.id.tv_no_search_data);
        lv = getViewById(R.id.lv);
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_search_info;
    }

    @Override
    protected void initClick() {
        super.initClick();

        // Leaving the search removes this fragment from the back stack and switches the host's
        // search tab back on; the cast requires the host to be a FoundationActivity.
        tvCancel.setOnClickListener(view -> {
            getFragmentManager().popBackStack();
            ((FoundationActivity) getActivity()).setSearchTab(true);
        });


        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled; other editor actions go straight to the false
            // return.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.showShortToast("网络异常");
                } else {
                    // The keyword is the box's text at the moment the action fires; an empty box
                    // stops here with a toast and sends no request.
                    keyword = etSearch.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showShortToast("请求输入搜索");
                    } else {
                        hideSoftInput();
                        // The arguments 1 and 20 are fixed, so each search sends the same two
                        // values along with the keyword and the device id and token read in
                        // processLogic.
                        mPresenter.getKeyword(1, 20, keyword, device_id, token);
                    }
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search starts.
            return false;
        });
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        // show the keyboard shortly after the view gets focus
        Timer timer = new Timer();
        // The 100 ms delay gives the newly focused box time before showSoftInput is called; the
        // task runs on the Timer's own thread.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) etSearch.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearch, 0);
                // One task only: the timer's thread ends with it.
                timer.cancel();
            }
        }, 100);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Hiding the keyboard when the fragment stops keeps it from staying open over the next
        // screen.
        hideSoftInput();
    }

    private void hideSoftInput() {
        // The search box's window token tells the input manager which window's keyboard to hide.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void processLogic() {
        super.processLogic();
        // Token and device id are kept in fields because the search listener set in initClick
        // reads them each time a search is sent.
        token = SharedPreUtils.getInstance().getString("token");
        device_id = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        bookBeans = new ArrayList<>();
        // The adapter wraps bookBeans itself, so any change to that list shows after
        // notifyDataSetChanged.
        adapter = new QuickAdapter<SearchPackage.ListBean>(getActivity(), R.layout.item_book_common, bookBeans) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchPackage.ListBean item, int position) {

                helper.setImageUrl(R.id.iv_book, item.getCover());
                helper.setText(R.id.tv_book_name, item.getBookname());
                // Author and category are joined with a slash; update status and word count share
                // the next line and also appear as labels.
                helper.setText(R.id.tv_book_read, item.getAuthor() + " / " + item.getCat_name());

                helper.setText(R.id.tv_book_update, item.getUpdate_status() + " " + item.getWords_number());

                LabelsView labels = (LabelsView) helper.getView(R.id.labels);

                // Category, update status and word count become the row's three labels, in that
                // order.
                label = new ArrayList<>();
                label.add(item.getCat_name());
                label.add(item.getUpdate_status());
                label.add(item.getWords_number());
                labels.setLabels(label);

                // A tap on the row view opens the reader with the item converted by changeBean.
                helper.getView().setOnClickListener(v -> ReadActivity.startActivity(getActivity(), item.changeBean()));

            }

        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((adapterView, view, i, l) -> {
            // Index i picks straight from bookBeans, since no header rows are added to this list;
            // the book's nid opens its detail screen.
            SearchPackage.ListBean bookBean = bookBeans.get(i);
            BookDetailActivity.startActivity(getActivity(), bookBean.getNid());
        });

    }

    @Override
    public void showSearch(DateBean<SearchBean> searchBean) {

    }

    @Override
    public void showSearchList(SearchPackage searchPackage) {
        // bookBeans is the list the adapter shows: it is refilled with this search's books and
        // then notified.
        bookBeans.clear();
        bookBeans.addAll(searchPackage.getList());
        // An empty result shows the no-data text, and a non-empty one hides it again.
        tvNoSearchData.setVisibility(bookBeans.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void error(String error) {
        // Errors appear only as a short toast; the list keeps its previous results.
        ToastUtil.showShortToast(error);
    }


    @Override
    public void showError(String msg) {

    }

    @Override
    public void complete() {

    }


    @Override
    protected SearchPresenter bindPresenter() {
        return new SearchPresenter();
    }
}
