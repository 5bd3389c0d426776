/*
 * One instance per colour button, each with its own code; a click records the colour index on the
 * dialog and repaints all the buttons.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;
import android.widget.Button;

/**
 * A colour button of the entry sheet (the name is the build's). The code n names the button: 2 to
 * 7 are cf0, cfe0, cf10, cf2, cf20 and cf3, 0 is cf6 and 1 is cf8, so the colour index in cfAll is
 * (n + 6) % 8.
 */
public final class BaseFragment implements View.OnClickListener {
    public final AccountEditDialog dialog;
    public final Button[] buttons;
    public final int[] textColors;
    public final int[] colors;
    public final int code;

    public BaseFragment(AccountEditDialog dialog, Button[] buttons, int[] textColors, int[] colors, int code) {
        this.dialog = dialog;
        this.buttons = buttons;
        this.textColors = textColors;
        this.colors = colors;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        // For example, code 2 gives 0, code 7 gives 5 and code 0 gives 6. The index is stored
        // before applyColorSelection runs so the dialog's selection and the buttons' look agree.
        dialog.selectedColorIndex = (code + 6) % 8;
        dialog.applyColorSelection(buttons, textColors, colors, dialog.selectedColorIndex);
    }
}
