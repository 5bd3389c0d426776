/*
 * Text field that shows a clear icon at its end while it is focused and holds text, and empties
 * itself when that icon is tapped. Focus changes and text changes both call updateClearIcon, so
 * the icon follows the field's state. setIconColor tints the drawable kept in clearIcon.
 */
package com.example.simplecalculate.widget;

import util.AppUtils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.simplecalculate.R;

import java.util.Objects;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

public class ClearEditText extends AppCompatEditText {


    public final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_close_circle);


    }

    public void setIconColor(int color) {
        PorterDuffColorFilter filter = new PorterDuffColorFilter(
                color, PorterDuff.Mode.SRC_ATOP);

        clearIcon.setColorFilter(filter);
    }

    public final void updateClearIcon() {
        // requireNonNull throws if getText returns null. The icon appears only when
        // AppUtils.isNotEmpty accepts the text and the field has focus.
        boolean showClearIcon = AppUtils.isNotEmpty(new String[]{Objects.requireNonNull(getText()).toString()}) && isFocused();
        setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                showClearIcon ? clearIcon : null, null);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // 点击右侧清除图标时清空文本
        if (event != null
                && clearIcon != null) {

            // The hit box is an icon-wide strip at the right edge, centered vertically. With width
            // 300, height 100 and a 48 px icon, x must lie in (252, 300) and y in (26, 74).
            // Clearing the text triggers onTextChanged, which hides the icon.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() > this.getWidth() - clearIcon.getIntrinsicWidth()
                    && event.getX() < this.getWidth()
                    && event.getY() > this.getHeight() / 2.0
                    - clearIcon.getIntrinsicHeight() / 2.0
                    && event.getY() < this.getHeight() / 2.0
                    + clearIcon.getIntrinsicHeight() / 2.0) {
                setText("");
            }
        }

        // performClick runs for every touch event that reaches this method, before the normal
        // touch handling.
        super.performClick();

        return super.onTouchEvent(event);
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }
}
