/*
 * Shows a dialog pinned to the bottom of the window that offers share targets and a cancel button.
 * A tap on any child of the share row reports that child's index to the ShareCallBack, and cancel
 * closes the dialog.
 */
package com.lormetro.reader.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lormetro.reader.R;
import com.lormetro.reader.util.UIUtils;

public class ShareDialog extends BaseDialog {

    private LinearLayout llShare;
    private Button btCancel;

    private ShareCallBack callback;

    public ShareDialog(Context context, ShareCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = UIUtils.getWidth();
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        // Positions follow the child order in the layout, so a tap on the third child reports 2. A
        // share tap does not dismiss the dialog; only the callback decides what happens next.
        for (int i = 0; i < llShare.getChildCount(); i++) {
            // The lambda can only capture an effectively final variable, so the loop index is
            // copied first.
            int finalI = i;
            llShare.getChildAt(i).setOnClickListener((view)->callback.onShare(finalI));
        }
        btCancel = (Button) findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener((view) -> dismiss());
    }

    public interface ShareCallBack {
        void onShare(int position);
    }
}
