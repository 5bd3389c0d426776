package com.example.simplecalculate.ui.setting;

import N.u0_2;
import N.v_2;

import util.AppUtils;

import android.view.View;

/**
 * Pads the view for system insets. VALUE 4 uses the top inset; every other value uses the bottom
 * inset.
 */
public final class WindowInsetsListener implements v_2 {

    public final int VALUE;

    public final View view;

    public WindowInsetsListener(View v, int i) {

        VALUE = i;
        view = v;
    }

    @Override
    public final u0_2 n(View v, u0_2 insets) {

        switch (VALUE) {

            case (0) -> AppUtils.applyBottomInset(view, insets.a.f(16).b);
            case (1) -> AppUtils.applyBottomInset(view, insets.a.f(16).b);
            case (2), (3) -> AppUtils.applyBottomInset(view, insets.a.f(16).b);
            case (4) -> AppUtils.applyTopInset(view, insets.a.f(16).d);
            default -> AppUtils.applyBottomInset(view, insets.a.f(16).b);
        }
        // Returns u0_2.b, not the insets passed in.
        return u0_2.b;
    }
}
