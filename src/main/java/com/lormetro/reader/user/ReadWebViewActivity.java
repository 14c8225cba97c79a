/*
 * Shows one web page in a JavaScript-enabled WebView under a TitleView whose left icon closes the
 * activity. startActivity puts the title and URL into the intent; initWidget reads the title and
 * configures the WebView; processLogic loads the URL. The back key steps through the WebView
 * history before it leaves the activity.
 */
package com.lormetro.reader.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseActivity;
import com.lormetro.reader.core.util.ReaderConfig;
import com.lormetro.reader.util.JsInterrupter;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.youngfeng.snake.annotations.EnableDragToClose;

/**
 * In-app web page (agreements, customer service, pay pages, ad landing pages). Extras: "URL" and
 * "TITLE". Pages may call wnAdCall.adIntent(...) to open another page here. weixin:// and
 * alipays:// links are handed to the system.
 */
@EnableDragToClose()
public class ReadWebViewActivity extends BaseActivity {
    private TitleView titleView;
    private WebView webView;

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, ReadWebViewActivity.class);
        // The URL uses the ReaderConfig.URL key but the title uses the literal "TITLE"; readers of
        // the intent must use the same two keys.
        intent.putExtra(ReaderConfig.URL, url);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_webview;
    }

    @Override
    protected void initWidget() {
        // super.initWidget() runs first, so base setup is done before this screen's views are
        // configured.
        super.initWidget();
        titleView = findViewById(R.id.title_view);
        titleView.setTitleColor(UIUtils.getColor(R.color.white));
        titleView.setTitle(getIntent().getStringExtra("TITLE"));
        titleView.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // The JsInterrupter object is exposed to pages under the name wnAdCall.
        webView.addJavascriptInterface(new JsInterrupter(this, null), "wnAdCall");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These app schemes cannot load in a WebView, so they go out as an ACTION_VIEW
                // intent; returning true stops the WebView from trying.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Returning false lets the WebView load every other URL itself.
                return false;
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        webView.loadUrl(getIntent().getStringExtra(ReaderConfig.URL));
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page first, and closes the activity only when there is no
        // history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
