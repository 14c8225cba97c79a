/*
 * Sets a view's visibility only when the view is non-null and the value differs, so repeated calls
 * with the same value do nothing.
 */
package com.lormetro.reader.util;

import android.view.View;

public class ViewUtils {

    public static void setViewVisible(View v, int visibility) {
        if (v == null || v.getVisibility() ==
                visibility) {
            return;
        }
        v.setVisibility(visibility);
    }

}
