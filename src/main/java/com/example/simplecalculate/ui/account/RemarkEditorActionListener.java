/*
 * Hides the soft keyboard when the remark field's keyboard action key is pressed, using the owning
 * dialog's context.
 */
package com.example.simplecalculate.ui.account;

import android.view.KeyEvent;
import android.widget.TextView;

import util.AppUtils;

/**
 * The remark field's keyboard action: closes the keyboard.
 */
public final class RemarkEditorActionListener implements TextView.OnEditorActionListener {
    public final AccountEditDialog dialog;
    public final int kind;

    public RemarkEditorActionListener(AccountEditDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        AppUtils.hideKeyboard(dialog.requireContext(), view);
        // Returning true consumes the action, so the editor's own handling of the key does not
        // follow.
        return true;
    }
}
