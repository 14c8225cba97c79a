/*
 * Dialog for downloading a book's chapters that picks its content each time it is shown. A stored
 * VIP date other than "0" counts as VIP: the dialog then starts the download through the callback
 * at once and closes itself after 1.5 seconds. Otherwise it shows the VIP prompt with a recharge
 * button. Tapping R.id.layout closes the dialog, and the download button dismisses it before
 * starting the download.
 */
package com.lormetro.reader.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseActivity;
import com.lormetro.reader.core.model.bean.BookCacheDownloaderBean;
import com.lormetro.reader.core.model.local.BookRepository;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.user.RechargeActivity;

/**
 * 章节下载确认窗口
 */

public class DownLoadTipsDialog extends BaseDialog {

    private View ll_download;
    private View tv_downing;
    private View tv_download_bt;
    private View tv_all_download;
    private View ll_no_vip;
    private View tv_to_vip;
    private DownLoadCallBack callback;
    /**
     * The book whose cached download task checkVip looks up.
     */
    private int bookId;

    public DownLoadTipsDialog(Context context, int bookId, DownLoadCallBack callback) {
        super(context);
        this.callback = callback;
        this.bookId = bookId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_tips);

        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With MATCH_PARENT height the window covers the screen, and taps on R.id.layout, which
        // has a listener in onClick, dismiss the dialog.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        ll_download = findViewById(R.id.ll_download);
        tv_download_bt = findViewById(R.id.tv_download_bt);

        tv_all_download = findViewById(R.id.tv_all_download);
        tv_downing = findViewById(R.id.tv_downing);
        ll_no_vip = findViewById(R.id.ll_no_vip);
        tv_to_vip = findViewById(R.id.tv_to_vip);

        tv_download_bt.setOnClickListener(this);
        tv_to_vip.setOnClickListener(this);
        findViewById(R.id.layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout:
                dismiss();
                break;
            case R.id.tv_to_vip:
                dismiss();
                ((BaseActivity) context).startActivityForResult(new Intent(getContext(), RechargeActivity.class), 201);
                break;
            case R.id.tv_download_bt:
                dismiss();
                callback.download();
                break;
        }
    }

    public void show() {
        // The first call to super.show runs onCreate, which looks up the views, so checkVip must
        // come after it or the views would still be null.
        super.show();
        checkVip();
    }

    private void checkVip() {
        // A missing value defaults to "0", so no stored date means not VIP.
        String date = SharedPreUtils.getInstance().getString("vip_date", "0");
        if (!"0".equals(date)) {
            BookCacheDownloaderBean downloadTaskBean = BookRepository.getInstance().getDownloadTask(bookId);
            // Every VIP branch starts the download and schedules the dismiss; they differ only in
            // layout. A task with status 5 shows the all-download view, while no task or any other
            // status shows the downloading view.
            if (downloadTaskBean == null || (downloadTaskBean != null && downloadTaskBean.getStatus() == 5)) {
                if (downloadTaskBean != null) {
                    showAllDownLayout();
                    callback.download();
                    delayedDismiss();
                } else {
                    //开始下载
                    showDowningLayout();
                    callback.download();
                    delayedDismiss();
                }
            } else {
                //开始下载
                showDowningLayout();
                callback.download();
                delayedDismiss();
            }
        } else {
            showNoVipLayout();
        }
    }

    private void delayedDismiss() {
        try {
            // Posted on one of the dialog's views with a 1500 ms delay, so the message stays
            // visible briefly before the dialog closes.
            tv_downing.postDelayed(() -> DownLoadTipsDialog.this.dismiss(), 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showDownLayout() {
        ll_no_vip.setVisibility(View.GONE);
        ll_download.setVisibility(View.VISIBLE);
        tv_all_download.setVisibility(View.GONE);
        tv_downing.setVisibility(View.GONE);
    }

    private void showAllDownLayout() {
        ll_no_vip.setVisibility(View.GONE);
        ll_download.setVisibility(View.GONE);
        tv_all_download.setVisibility(View.VISIBLE);
        tv_downing.setVisibility(View.GONE);
    }

    private void showNoVipLayout() {
        ll_no_vip.setVisibility(View.VISIBLE);
        ll_download.setVisibility(View.GONE);
        tv_all_download.setVisibility(View.GONE);
        tv_downing.setVisibility(View.GONE);
    }

    private void showDowningLayout() {
        ll_no_vip.setVisibility(View.GONE);
        ll_download.setVisibility(View.GONE);
        tv_all_download.setVisibility(View.GONE);
        tv_downing.setVisibility(View.VISIBLE);
    }


    public interface DownLoadCallBack {
        void download();
    }

}
