/*
 * Blocks the text-selection action mode of an input field. Returning false from onCreateActionMode
 * cancels the mode, so no copy, cut or paste menu appears and the other callbacks are not reached.
 */
package com.example.simplecalculate.ui.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 禁用输入框的复制粘贴菜单。
 */
public final class DisabledActionModeCallback implements ActionMode.Callback {
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
