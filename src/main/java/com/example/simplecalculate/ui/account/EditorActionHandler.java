/*
 * Handles the search box's keyboard action key by hiding the keyboard and taking focus from the
 * box, whatever the action id.
 */
package com.example.simplecalculate.ui.account;

import android.view.KeyEvent;
import android.widget.TextView;

import app.location.MenuFragment;

/**
 * The keyboard's action key in a search box (kind 1: the menu grid's): hides the keyboard and
 * leaves the box.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final Object target;
    public final int kind;

    public EditorActionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The target is cast to MenuFragment for every kind, so passing any other object throws
        // ClassCastException here.
        MenuFragment fragment = (MenuFragment) target;
        fragment.hideKeyboard();
        fragment.searchInput.clearFocus();
        // Returning true marks the action as handled, so the editor does not run its own default
        // for the key.
        return true;
    }
}
