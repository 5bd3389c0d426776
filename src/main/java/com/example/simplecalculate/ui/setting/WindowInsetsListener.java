/*
 * When window insets arrive, passes the system-bar inset for the held view to AppUtils. VALUE 4
 * uses the top inset with applyTopInset, and every other value uses the bottom inset with
 * applyBottomInset.
 */
package com.example.simplecalculate.ui.setting;

import util.AppUtils;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {

    public final int VALUE;

    public final View view;

    public WindowInsetsListener(View v, int i) {

        VALUE = i;
        view = v;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

        // The inset goes to the view given at construction, not to the v argument, so the listener
        // can be attached to a different view than the one it adjusts.
        switch (VALUE) {

            case (0) -> AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            case (1) -> AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            case (2), (3) -> AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            case (4) -> AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
            default -> AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
        }
        // Returning CONSUMED stops the insets from being dispatched further to child views.
        return WindowInsetsCompat.CONSUMED;
    }
}
