/*
 * Shows an HTML ad in an inflated WebView and reports its views and clicks through AdManager. The
 * constructors inflate the layout and set up the WebView. initAd then exposes a script object
 * named wnAdCall, queues the ad HTML for loading and reports a view. A click is reported when the
 * page calls adIntent on that object, and loadNull clears the page by loading empty HTML.
 */
package com.lormetro.reader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lormetro.ad.AdManager;
import com.lormetro.ad.entity.HtmlAD;
import com.lormetro.reader.R;
import com.lormetro.reader.util.JsCallBack;
import com.lormetro.reader.util.JsInterrupter;

public class AdView extends LinearLayout {

    private WebView webView;

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AdView(Context context) {
        super(context);
        initView(context, null);
    }

    @SuppressLint("NewApi")
    private void initView(Context context, AttributeSet attrs) {

        // Inflating into this view attaches the layout as a child, so the WebView can be found
        // with findViewById right after.
        inflate(context, R.layout.ad_webview, this);

        webView = (WebView) findViewById(R.id.ad_view);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 广告里的链接交给系统浏览器打开，不在带有 wnAdCall 的广告视图里加载
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });


        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the ad page to call the wnAdCall object registered in initAd.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


    }

    public void initAd(final HtmlAD htmlAD, final JsCallBack callBack) {
        // This is registered before loadData runs, because an injected object becomes visible to a
        // page only from its next load.
        webView.addJavascriptInterface(interrupter(htmlAD, callBack), "wnAdCall");

        String adData = htmlAD.getRich_html();
        // With empty HTML nothing is loaded or reported and the WebView's visibility is left as it
        // was, but the script object is still added.
        if (!TextUtils.isEmpty(adData)) {
            if (webView != null) {
                webView.setVisibility(LinearLayout.VISIBLE);
                // Loading is posted to the WebView's message queue, so it runs after the current
                // UI work rather than inside this call.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadData(htmlAD.getRich_html(), "text/html; charset=UTF-8", "utf-8");
                    }
                });
                // The view is reported as soon as loading is queued, not when the page finishes
                // loading.
                AdManager.getInstance().reportView(htmlAD.getTargetid());
            }
        }
    }

    /**
     * Works like the two-argument form, but it passes no JsCallBack to the script object and first
     * logs the raw HTML.
     */
    public void initAd(final HtmlAD htmlAD) {
        Log.e("ADView", "DATA:" + htmlAD.getRich_html());
        webView.addJavascriptInterface(interrupter(htmlAD, null), "wnAdCall");

        String adData = htmlAD.getRich_html();
        if (!TextUtils.isEmpty(adData)) {
            if (webView != null) {
                webView.setVisibility(LinearLayout.VISIBLE);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadData(htmlAD.getRich_html(), "text/html; charset=UTF-8", "utf-8");
                    }
                });
                AdManager.getInstance().reportView(htmlAD.getTargetid());
            }
        }
    }

    /**
     * 页面脚本调用 wnAdCall.adIntent 即为点击广告：先上报点击，再照常跳转
     */
    private JsInterrupter interrupter(final HtmlAD htmlAD, JsCallBack callBack) {
        return new JsInterrupter(getContext(), callBack) {
            // Without this annotation the method is not exposed to page script.
            @JavascriptInterface
            @Override
            public void adIntent(String data) {
                // The click is reported before delegating, so it is counted even if the parent's
                // handling throws.
                AdManager.getInstance().reportClick(htmlAD.getTargetid());
                super.adIntent(data);
            }
        };
    }

    public void loadNull() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Empty HTML replaces the current ad page, and the script object stays registered.
                webView.loadData("", "text/html; charset=UTF-8", "utf-8");
            }
        });
    }
}
