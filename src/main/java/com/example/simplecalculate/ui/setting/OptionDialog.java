/*
 * Builds a vertical LinearLayout of plain Buttons to serve as an AlertDialog's body. All buttons
 * are created in a first pass and the click handlers are attached in a second pass. That way every
 * DialogClickHandler receives the complete, filled array rather than one that still holds nulls.
 * The target and mode are passed through unchanged.
 */
package com.example.simplecalculate.ui.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.simplecalculate.ui.account.DialogClickHandler;

/**
 * The body of an option dialog: one button per entry of a string array, the current one selected,
 * each handing its index to DialogClickHandler in the given mode.
 */
final class OptionDialog {
    static View build(Context context, int arrayRes, int selected, Object target, int mode) {
        String[] names = context.getResources().getStringArray(arrayRes);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        Button[] buttons = new Button[names.length];
        for (int i = 0; i < names.length; i++) {
            buttons[i] = new Button(context);
            buttons[i].setText(names[i]);
            // Only the button whose index equals selected starts selected; a selected value
            // outside 0 to length-1 leaves no button selected.
            buttons[i].setSelected(i == selected);
            list.addView(buttons[i]);
        }
        for (int i = 0; i < names.length; i++) {
            buttons[i].setOnClickListener(new DialogClickHandler(target, i, buttons, mode));
        }
        return list;
    }
}
