/*
 * Keeps a bottom sheet expanded by setting the behavior back to STATE_EXPANDED: mode 0 reacts when
 * the sheet collapses, while mode 1 and any other mode react as soon as a drag begins, so the
 * sheet is pulled back open before it can close.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final int mode;
    public final BottomSheetBehavior behavior;

    public SheetStateCallback(BottomSheetBehavior behaviour, int mode) {
        this.behavior = behaviour;
        // mode 0：折叠时重新展开；其他：开始拖动时重新展开
        this.mode = mode;
    }

    @Override
    public final void onStateChanged(@NonNull View sheet, int newState) {
        switch (this.mode) {
            case 0:
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case 1:
            default:
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
        }
    }

    /**
     * Slide offsets are ignored; only state changes matter here.
     */
    @Override
    public final void onSlide(@NonNull View view, float slideOffset) {
    }
}
