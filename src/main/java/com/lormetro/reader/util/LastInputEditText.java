/*
 * EditText that moves a plain cursor to the end of the text after every selection change, while
 * leaving a selected range alone.
 */
package com.lormetro.reader.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 光标始终停在文字末尾的输入框。
 */
public class LastInputEditText extends EditText {

    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // 只把单独的光标移到末尾，选中一段文字时不动
        if (selStart == selEnd && getText() != null && selStart != getText().length()) {
            // With text "abc", a tap between a and b gives selStart 1 and moves the cursor to 3.
            // setSelection calls this method again, but that call sees selStart equal to the
            // length and stops.
            setSelection(getText().length());
        }
    }
}
