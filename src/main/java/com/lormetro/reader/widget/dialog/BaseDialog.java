/*
 * Base dialog that applies its cancel flags when created, hides the window title and carries an
 * arbitrary tag. Subclasses set their content after calling super.onCreate.
 */
package com.lormetro.reader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lormetro.reader.R;

public class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context;
    /**
     * Both flags are read only in onCreate, which Dialog runs on the first show, so changing them
     * later does not affect a dialog that is already created.
     */
    private boolean isCancleOnTouchOutside = true;
    private boolean isCancelable = true;
    protected Object TAG;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    public BaseDialog(Context context) {
        this(context, R.style.dialog);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(isCancleOnTouchOutside);
        this.setCancelable(isCancelable);
        // Runs before any subclass calls setContentView, since a window feature must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void onClick(View v) {
    }

    /**
     * Returns this so the call can be chained.
     */
    public BaseDialog setTAG(Object TAG) {
        this.TAG = TAG;
        return this;
    }

    public Object getTAG() {
        return TAG;
    }

    /**
     * 点击框外没消失
     *
     * @param cancel
     */
    public void isCanceledOnTouchOutside(boolean cancel) {
        this.isCancleOnTouchOutside = cancel;
    }

    /**
     * 点击取消键没消失
     */
    public void isCancelAble(boolean cancelable) {
        this.isCancelable = cancelable;
    }
}
