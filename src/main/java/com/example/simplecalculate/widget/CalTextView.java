/*
 * Measures the text at the default size against the view's inner width. If the text would not fit,
 * the size shrinks in proportion, never below half the default.
 */
package com.example.simplecalculate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 表达式显示：文字过长时缩小字号以放进一行，最小为原字号的一半。
 */
public class CalTextView extends AppCompatTextView {
    public final float defaultTextSize;

    public CalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextSize = getTextSize();
    }

    public void setTextCal(String text) {
        // This is zero or less before layout, and then the text keeps the default size.
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float size = defaultTextSize;
        getPaint().setTextSize(size);
        float width = getPaint().measureText(text);
        if (available > 0 && width > available) {
            // Example: with a default of 40 px and 300 px of room, text 400 px wide gives 30; text
            // 1000 px wide gives 12, which is raised to the floor of 20.
            size = Math.max(defaultTextSize / 2, size * available / width);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setText(text);
    }
}
