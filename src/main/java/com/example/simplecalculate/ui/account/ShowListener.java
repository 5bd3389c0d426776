/*
 * Forces a bottom sheet into its expanded state as soon as it appears, instead of its default
 * collapsed peek height.
 */
package com.example.simplecalculate.ui.account;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Opens a bottom sheet (the entry sheet, wheel picker, date and countdown dialogs) fully expanded when it
 * shows.
 */
public final class ShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialogFragment dialog;
    public final int kind;

    public ShowListener(BottomSheetDialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    /**
     * Every kind takes this path; the DialogInterface it receives is cast to BottomSheetDialog to
     * reach its behavior.
     */
    @Override
    public void onShow(DialogInterface sheet) {
        ((BottomSheetDialog) sheet).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
