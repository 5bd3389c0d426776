/*
 * A Runnable that carries a font size and eleven buttons and, when run, applies that size to all
 * of them through ThemeColors.applyFontSize. Everything is captured at construction, so the size
 * and button references reflect the moment the task was created, not the moment it runs.
 */
package com.example.simplecalculate.ui.setting;

import android.widget.Button;
import android.widget.TextView;

import theme.ThemeColors;

public final class SettingFontUpdateTask implements Runnable {

    /**
     * Used only to check whether the fragment still has a context when the task runs.
     */
    public final SettingFontFragment fragment;
    public final int fontSize;
    public final Button fontButton1, fontButton2, fontButton3, fontButton4, fontButton5, fontButton6,
            fontButton7, fontButton8, fontButton9, fontButton10, fontButton11;


    public SettingFontUpdateTask(
            SettingFontFragment f, int s,
            Button fontButton1, Button fontButton2, Button fontButton3,
            Button fontButton4, Button fontButton5, Button fontButton6,
            Button fontButton7, Button fontButton8, Button fontButton9,
            Button fontButton10, Button fontButton11) {
        fragment = f;
        fontSize = s;
        this.fontButton1 = fontButton1;
        this.fontButton2 = fontButton2;
        this.fontButton3 = fontButton3;
        this.fontButton4 = fontButton4;
        this.fontButton5 = fontButton5;
        this.fontButton6 = fontButton6;
        this.fontButton7 = fontButton7;
        this.fontButton8 = fontButton8;
        this.fontButton9 = fontButton9;
        this.fontButton10 = fontButton10;
        this.fontButton11 = fontButton11;
    }

    @Override
    public final void run() {
        // Button extends TextView, so the eleven buttons fit a TextView array, which is the type
        // passed on to applyFontSize.
        TextView[] buttons = {fontButton1, fontButton2, fontButton3, fontButton4, fontButton5, fontButton6,
                fontButton7, fontButton8, fontButton9, fontButton10, fontButton11};
        // If the fragment is detached before the task runs, it returns here, so the
        // size is not applied.
        if (fragment.getContext() == null) {
            return;
        }
        ThemeColors.applyFontSize(fontSize, true, buttons);
    }
}
