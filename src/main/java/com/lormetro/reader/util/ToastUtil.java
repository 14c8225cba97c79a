/*
 * Shows a short toast using the context from UIUtils.getContext().
 */
package com.lormetro.reader.util;

import android.widget.Toast;

public class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
