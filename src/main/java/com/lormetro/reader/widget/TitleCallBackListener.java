/*
 * Click hooks for TitleView, each an empty default. Subclasses override only the hooks they need,
 * and each hook receives the TitleView itself.
 */
package com.lormetro.reader.widget;

import android.view.View;

public abstract class TitleCallBackListener {

    public void onTextLeftClick(View v) {
    }

    public void onTextRightClick(View v) {
    }

    public void onTextCenterClick(View v) {
    }

    public void onImageViewLeftClick(View v) {
    }

    public void onImageViewRightClick(View v) {
    }

    public void onImageViewCenterClick(View v) {
    }

    public void onClick(int actionId, View view, Object data) {
    }
}
