/*
 * Acts only after the text has changed, and only for kind 2; every other kind, including 3, does
 * nothing in any of the three callbacks.
 */
package common;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.simplecalculate.ui.activity.MainActivity;

/**
 * The app's text watchers in one class; kind picks the owner's role. Kind 2: when the calculator's expression
 * changes, the cursor input box over it keeps the same text size. Kind 3 watches the feedback message, which is
 * checked only when it is sent (ClickHandler kind 13), so typing changes nothing.
 */
public final class ExpressionWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public ExpressionWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 2) {
            // Kind 2 requires owner to be a MainActivity, or this cast throws ClassCastException.
            MainActivity activity = (MainActivity) owner;
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX and getTextSize returns pixels, so the input
            // box gets exactly the expression view's current size.
            activity.inputEditText.setTextSize(0, activity.expressionView.getTextSize());
        }
    }
}
