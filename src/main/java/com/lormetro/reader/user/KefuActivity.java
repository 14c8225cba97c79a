/*
 * Shows customer-service contacts. A WebView loads a page under the reader's base URL, and
 * KefuPresenter fetches a package whose usage, promotion and content groups each carry a WeChat id
 * and a phone number for the six text views. processLogic shows the loading state and sends the
 * request with the stored token. showKefu ends loading and fills the texts, while error and
 * showError both put the layout into its error state.
 */
package com.lormetro.reader.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.packages.KefuPackage;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.presenter.KefuPresenter;
import com.lormetro.reader.core.presenter.contact.KefuContract;
import com.lormetro.reader.core.util.ReaderConfig;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class KefuActivity extends BaseMVPActivity<KefuPresenter> implements KefuContract.View {

    private RefreshLayout refreshLayout;
    private TextView tv_charge_wexin;
    private TextView tv_charge_mobile;
    private TextView tv_extension_wexin;
    private TextView tv_extension_mobile;
    private TextView tv_content_wexin;
    private TextView tv_content_mobile;
    private WebView webView;

    @Override
    protected void initWidget() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitleColor(UIUtils.getColor(R.color.white));
        refreshLayout = (RefreshLayout) findViewById(R.id.rl_refresh);
        tv_charge_wexin = (TextView) findViewById(R.id.tv_charge_wexin);
        tv_charge_mobile = (TextView) findViewById(R.id.tv_charge_mobile);

        tv_extension_wexin = (TextView) findViewById(R.id.tv_extension_wexin);
        tv_extension_mobile = (TextView) findViewById(R.id.tv_extension_mobile);

        tv_content_wexin = (TextView) findViewById(R.id.tv_content_wexin);
        tv_content_mobile = (TextView) findViewById(R.id.tv_content_mobile);

        titleView.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.web);
        // Guarded because findViewById returns null when the layout has no view with that id.
        if (webView != null) {
            // The path is concatenated as is, so READER_BASE_URL must end with a slash for the two
            // parts to join.
            webView.loadUrl(ReaderConfig.READER_BASE_URL + "static/customer-service");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kefu;
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Cleared again by showFinish in showKefu, or replaced by the error view.
        refreshLayout.showLoading();
        mPresenter.getKefu(SharedPreUtils.getInstance().getString("token"));
    }


    @Override
    protected KefuPresenter bindPresenter() {
        return new KefuPresenter();
    }

    @Override
    public void error(String error) {
        // Routed through showError, so presenter errors and view errors look the same.
        showError(error);
    }

    @Override
    public void showKefu(KefuPackage kefuPackage) {
        // Called before the null check, so a null package still ends loading and leaves the texts
        // as they were.
        refreshLayout.showFinish();
        if (kefuPackage != null) {
            // Each group fills one pair of views: the WeChat id first, then the phone number.
            tv_charge_wexin.setText(kefuPackage.getUsage().getWechat());
            tv_charge_mobile.setText(kefuPackage.getUsage().getTel());


            tv_extension_wexin.setText(kefuPackage.getPromotion().getWechat());
            tv_extension_mobile.setText(kefuPackage.getPromotion().getTel());

            tv_content_wexin.setText(kefuPackage.getContent().getWechat());
            tv_content_mobile.setText(kefuPackage.getContent().getTel());

        }
    }

    @Override
    public void showError(String msg) {
        refreshLayout.showError(msg);
    }

    @Override
    public void complete() {

    }
}
