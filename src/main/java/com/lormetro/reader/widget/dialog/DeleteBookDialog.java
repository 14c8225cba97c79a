/*
 * Confirmation dialog whose cancel and confirm views forward their clicks to the
 * DeleteDialogCallBack given at construction, after BaseDialog's own onClick handling.
 */
package com.lormetro.reader.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lormetro.reader.R;

/**
 * 移出书架确认窗口
 */
public class DeleteBookDialog extends BaseDialog {

    private DeleteDialogCallBack callBack;

    public DeleteBookDialog(Context context, DeleteDialogCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_book);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The callback is called without a null check, so one must be supplied for either button
        // to work.
        switch (v.getId()) {
            case R.id.tv_cancel:
                callBack.cancle();
                break;
            case R.id.tv_sure:
                callBack.sure();
                break;
        }
    }

    public interface DeleteDialogCallBack {
        void sure();

        void cancle();
    }
}
