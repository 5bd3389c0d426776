/*
 * When back is pressed, closes the dialog and finishes the activity that hosts the given
 * PassWordFragment.
 */
package com.example.simplecalculate.ui.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 处理返回键：关闭弹窗并退出应用
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final PassWordFragment fragment;

    public BackKeyListener(PassWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog.dismiss();
            fragment.requireActivity().finish();
        }
        // Returns false, so the key event is never marked as consumed.
        return false;
    }
}
