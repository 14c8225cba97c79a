/*
 * Shows a bottom-anchored comment dialog with a text hint, a star bar that starts at 5 and a send
 * button. On send, blank text gets a toast; otherwise a progress dialog opens and the text and
 * star value go to sendBackListener. The caller closes that progress dialog later by calling
 * hideProgressdialog.
 */
package com.lormetro.reader.bookcity.faagment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.mRatingBar.mRatingBar;

/**
 * Bottom dialog for writing a book comment with a star rating; the text and the stars go to
 * sendBackListener, which closes the progress dialog through hideProgressdialog().
 */
public class ConnmentDialog extends DialogFragment {
    private String texthint;
    private ProgressDialog progressDialog;
    public SendBackListener sendBackListener;

    /**
     * No-argument constructor for the fragment framework. Here texthint and sendBackListener stay
     * null.
     */
    public ConnmentDialog() {
    }

    /**
     * The hint and the listener are kept only in fields, not in fragment arguments, so they exist
     * only on an instance built through this constructor.
     */
    @SuppressLint("ValidFragment")
    public ConnmentDialog(String texthint, SendBackListener sendBackListener) {
        this.texthint = texthint;
        this.sendBackListener = sendBackListener;
    }

    /**
     * The window attributes are applied after setContentView. They anchor the dialog to the bottom
     * of the screen, give it the full width and fit its height to the content.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentview = View.inflate(getActivity(), R.layout.dialog_comment, null);
        dialog.setContentView(contentview);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        EditText inputDlg = contentview.findViewById(R.id.ed_comment);
        inputDlg.setHint(texthint);
        mRatingBar barStar = contentview.findViewById(R.id.bar_star);
        barStar.setStar(5);
        TextView tvSend = contentview.findViewById(R.id.tv_send);
        // Text is trimmed before the check, so "   " counts as empty: it shows the toast, opens no
        // progress dialog and does not call the listener.
        tvSend.setOnClickListener(v -> {
            String content = inputDlg.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShortToast(getString(R.string.bookcity_comment_empty));
                return;
            }
            // A new progress dialog is made on every send and cannot be closed by touching outside
            // it, so it stays until hideProgressdialog is called.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            sendBackListener.sendBack(content, barStar.getStar());
        });
        return dialog;
    }

    /**
     * Cancels only the most recent progress dialog. Before the first send it does nothing, because
     * progressDialog is still null.
     */
    public void hideProgressdialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public interface SendBackListener {
        void sendBack(String content, float star);
    }
}
