package com.example.simplecalculate.ui.account;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Opens the entry sheet fully expanded when it shows.
 */
public final class ShowListener implements DialogInterface.OnShowListener {
    public final AccountEditDialog dialog;
    public final int kind;

    public ShowListener(AccountEditDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface sheet) {
        ((BottomSheetDialog) sheet).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
