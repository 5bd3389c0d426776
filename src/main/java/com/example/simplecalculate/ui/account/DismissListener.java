/*
 * Does nothing on click, whatever the kind; the picker closing and the date staying unchanged
 * happen outside this method.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;

/**
 * The date picker's cancel action of the entry sheet (0) and the detail screen (1): the picker
 * closes itself and the picked date stays as it was.
 */
public final class DismissListener implements View.OnClickListener {
    public final int kind;

    public DismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
    }
}
