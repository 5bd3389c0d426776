/*
 * Handles the picker dialog's buttons for the DateEditDialog held as the PreferenceStore owner.
 * Mode 0 confirms the picker's selection and then dismisses it, and any other mode only dismisses
 * it.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;

import app.store.PreferenceStore;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final PreferenceStore host;

    public DialogButtonClickListener(PreferenceStore host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        PreferenceStore host = this.host;
        // Confirm comes before dismiss so the selection is handed to the picker's listener while
        // the dialog is still up.
        switch (mode) {
            case 0:
                ((DateEditDialog) host.owner).pickerDialog.confirm();
                ((DateEditDialog) host.owner).pickerDialog.dismiss();
                return;
            default:
                ((DateEditDialog) host.owner).pickerDialog.dismiss();
                return;
        }
    }
}
