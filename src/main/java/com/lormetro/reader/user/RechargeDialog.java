/*
 * Bottom-sheet dialog for entering a sponsorship amount, either typed or picked from preset radio
 * buttons, with a message line that follows the amount. Checking a preset writes its number into
 * the input, which also fires the text watcher that rebuilds the message. The confirm view rejects
 * empty or zero input; otherwise it shows a progress dialog and passes the text to
 * sendBackListener. The host is then expected to call hideProgressdialog once its work finishes,
 * and it may also call hideSoftkeyboard.
 */
package com.lormetro.reader.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetro.reader.R;
import com.lormetro.reader.util.LastInputEditText;

public class RechargeDialog extends DialogFragment {
    /**
     * The hint and listener are set only by the two-argument constructor; an instance made with
     * the no-argument constructor has both null.
     */
    private String texthint;
    private LastInputEditText inputDlg;
    private ProgressDialog progressDialog;
    private Dialog dialog;

    public RechargeDialog() {
    }

    /**
     * These values are kept in plain fields, not in fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public RechargeDialog(String texthint, SendBackListener sendBackListener) {
        this.texthint = texthint;
        this.sendBackListener = sendBackListener;
    }

    private int numconut = 300;
    public SendBackListener sendBackListener;
    private String tag = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window is anchored to the bottom at full width and content height, with the activity
        // behind it dimmed by half and a slide animation applied.
        dialog = new Dialog(getActivity(), R.style.Bottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentview = View.inflate(getActivity(), R.layout.pop_recharge, null);
        dialog.setContentView(contentview);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;
        lp.dimAmount = 0.5f;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.anim_slide_bottom_in_out);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        inputDlg = contentview.findViewById(R.id.ed_money);
        inputDlg.setHint(texthint);
        TextView tv_toast = contentview.findViewById(R.id.tv_toast);

        RadioGroup radio_money = contentview.findViewById(R.id.radio_money);
        radio_money.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_0money:
                    // setText triggers the watcher below, which writes the same message, and the
                    // explicit setText here then sets it again. Example: checking radio_10money
                    // puts 10 in the input and the 10-day message in tv_toast.
                    inputDlg.setText("1");
                    tv_toast.setText("感谢您的赞助，赞助完您就可以享受1天没有广告的特权");
                    break;
                case R.id.radio_10money:
                    inputDlg.setText("10");
                    tv_toast.setText("感谢您的赞助，赞助完您就可以享受10天没有广告的特权");
                    break;
                case R.id.radio_50money:
                    inputDlg.setText("50");
                    tv_toast.setText("感谢您的赞助，赞助完您就可以享受50天没有广告的特权");
                    break;
                case R.id.radio_100money:
                    inputDlg.setText("100");
                    tv_toast.setText("感谢您的赞助，赞助完您就可以享受100天没有广告的特权");
                    break;
                case R.id.radio_365money:
                    inputDlg.setText("365");
                    tv_toast.setText("感谢您的赞助，赞助完您就可以享受365天没有广告的特权");
                    break;
            }
        });

        inputDlg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whatever text is present, including an empty string, is spliced into the message
                // without validation.
                tv_toast.setText("感谢您的赞助，赞助完您就可以享受" + s.toString() + "天没有广告的特权");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView tv_release = contentview.findViewById(R.id.tv_inviting);

        tv_release.setOnClickListener(v -> {
            // Empty text is checked before parsing, so Integer.valueOf only ever sees non-empty
            // input: 0 is rejected and 50 passes. The trimmed text is parsed, but the untrimmed
            // text is what gets sent.
            if (TextUtils.isEmpty(inputDlg.getText().toString()) || Integer.valueOf(inputDlg.getText().toString().trim()) == 0) {
                Toast.makeText(getActivity(), "输入不能为空或者0", Toast.LENGTH_LONG).show();
            } else {
                progressDialog = new ProgressDialog(getActivity());
                // Touching outside does not dismiss the progress dialog; it stays until
                // hideProgressdialog cancels it.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                sendBackListener.sendBack(inputDlg.getText().toString());
            }
        });
        return dialog;
    }

    /**
     * Only valid after a confirm has created progressDialog. Each confirm creates a new one and
     * overwrites the field.
     */
    public void hideProgressdialog() {
        progressDialog.cancel();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftkeyboard() {
        // A missing activity or focused view raises NullPointerException, which is caught, so in
        // that case the call does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException ignored) {

        }
    }

    /**
     * Receives the raw input text after it passes the empty and zero checks.
     */
    public interface SendBackListener {
        void sendBack(String content);
    }
}
