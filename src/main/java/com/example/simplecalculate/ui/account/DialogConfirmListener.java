/*
 * Validates the two PIN entries when the set-PIN dialog's confirm button is pressed and, on
 * success, records the new PasswordRecord on the fragment and in SecurePrefs. The checks run in a
 * fixed order, and the first one that fails picks the toast message, so each press shows exactly
 * one toast.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.simplecalculate.data.PasswordRecord;
import com.google.gson.Gson;

import app.core.AlertDialogBuilder;

/**
 * The PIN screen's set-PIN dialog (kind 1): both entries must be filled, six digits long and equal;
 * then the new PasswordRecord is stored under "password" and becomes the screen's lock.
 */
public final class DialogConfirmListener implements View.OnClickListener {
    public final PassWordFragment fragment;
    public final EditText pinInput;
    public final EditText confirmInput;
    public final AlertDialog dialog;
    public final int kind;

    public DialogConfirmListener(PassWordFragment fragment, EditText pinInput, EditText confirmInput, AlertDialog dialog, int kind) {
        this.fragment = fragment;
        this.pinInput = pinInput;
        this.confirmInput = confirmInput;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        String pin = pinInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        // Holds a string resource id for the toast, and every branch assigns one. For example,
        // "12345" with an empty confirm field gets the empty-field message, not the length
        // message, because emptiness is tested first.
        int message;
        if (pin.isEmpty() || confirm.isEmpty()) {
            message = 2131886680;
        } else if (pin.length() != 6 || confirm.length() != 6) {
            message = 2131886679;
        } else if (!pin.equals(confirm)) {
            message = 2131886683;
        } else {
            // Only this branch changes state and closes the dialog; after any failed check the
            // dialog stays open with its entries for another try.
            PasswordRecord record = new PasswordRecord(pin);
            fragment.newPasswordState = record;
            fragment.lockState = new AlertDialogBuilder(record);
            SecurePrefs.getInstance(fragment.requireContext()).saveString("password", new Gson().toJson(record));
            dialog.dismiss();
            message = 2131886682;
        }
        Toast.makeText(fragment.requireContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
