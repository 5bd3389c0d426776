/*
 * Dismisses the dialog it was built with on any click; the kind is kept on the listener, but every
 * kind behaves the same.
 */
package com.example.simplecalculate.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a dialog from one of its buttons (kind 3: the theme dialog's own button).
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogButtonListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
