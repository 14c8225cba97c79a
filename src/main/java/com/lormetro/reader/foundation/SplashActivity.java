/*
 * toMain is the Runnable that opens FoundationActivity and finishes. processLogic schedules it
 * after AD_TIME and requests the boot ad; showError runs it at once, onStop cancels it, and
 * onRestart runs it. Presenter callbacks are moved onto the UI thread before they touch views or
 * the handler.
 */
package com.lormetro.reader.foundation;

import android.os.Handler;

import com.lormetro.ad.entity.HtmlAD;
import com.lormetro.ad.entity.HtmlAds;
import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.presenter.AdPresenter;
import com.lormetro.reader.core.presenter.contact.AdContract;
import com.lormetro.reader.widget.AdView;

/**
 * 启动页: 展示开机广告，到时后进入主界面；没有广告时直接进入。
 * 点开广告页期间不跳转，从广告页返回后进入主界面。
 */
public class SplashActivity extends BaseMVPActivity<AdPresenter> implements AdContract.View {

    /**
     * Delay in milliseconds before toMain runs, i.e. three seconds.
     */
    private static final long AD_TIME = 3000;

    /**
     * Created during activity construction on the main thread, so posted runnables run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable toMain = new Runnable() {
        @Override
        public void run() {
            // isFinishing() keeps toMain from starting the main screen a second time once it has
            // already finished this activity.
            if (!isFinishing()) {
                startActivity(FoundationActivity.class);
                finish();
            }
        }
    };
    private AdView adView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected AdPresenter bindPresenter() {
        return new AdPresenter();
    }

    @Override
    protected void initWidget() {
        adView = findViewById(R.id.splash_ad);
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // The timer starts before the request, so a slow ad reply cannot keep the splash screen
        // longer than AD_TIME.
        mHandler.postDelayed(toMain, AD_TIME);
        mPresenter.getBootPage();
    }

    /**
     * 由 OkHttp 线程调用
     */
    @Override
    public void showBookPage(HtmlAds ads) {
        // Only the first ad in the list is shown. It is read on the calling thread, and only the
        // view call moves to the UI thread.
        final HtmlAD ad = ads.getList().get(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    adView.initAd(ad);
                }
            }
        });
    }

    @Override
    public void error(String messgae) {
        showError(messgae);
    }

    /**
     * 没有可展示的广告: 立即进入主界面
     */
    @Override
    public void showError(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pending timer is removed before running toMain directly, so the main screen
                // opens once.
                mHandler.removeCallbacks(toMain);
                toMain.run();
            }
        });
    }

    @Override
    public void complete() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen, for example to open the ad page, cancels the timer so nothing jumps
        // to the main screen while the user is away.
        mHandler.removeCallbacks(toMain);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back after a stop goes straight to the main screen, because the timer was
        // cancelled in onStop.
        toMain.run();
    }
}
