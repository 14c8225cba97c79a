/*
 * Base for activities: onCreate sets the layout, then calls the initData, initWidget, initClick
 * and processLogic hooks in that order. It shares a lazily built CompositeDisposable and one
 * reusable loading dialog with subclasses. onDestroy hides that dialog and disposes every added
 * subscription, and activity results are forwarded to UMShareAPI.
 */
package com.lormetro.reader.core.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.umeng.socialize.UMShareAPI;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {

    protected CompositeDisposable mDisposable;
    private ProgressDialog mLoading;

    /**
     * Creates the container on first use, so activities that never subscribe allocate nothing.
     */
    protected void addDisposable(Disposable d) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(d);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks run, so initWidget can find views.
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initWidget();
        initClick();
        processLogic();
    }

    protected abstract int getLayoutId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initWidget() {
    }

    protected void initClick() {
    }

    protected void processLogic() {
    }

    public void startActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * 状态栏深色图标
     */
    protected void setStatusDack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Reuses one non-cancelable dialog, so repeated calls do not stack dialogs.
     */
    public void showLoading() {
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
            mLoading.setCancelable(false);
        }
        mLoading.show();
    }

    public void hiddenLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets the Umeng share SDK receive the results of the flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hiddenLoading();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
