/*
 * Carries the option type, the settings display page and the open dialog together as one
 * OptionCallback; it only stores them and defines no behaviour of its own.
 */
package com.example.simplecalculate.ui.setting;

import android.app.Dialog;

/**
 * Which display option a dialog picks (0 mode, 1 language, 2 format, other style), for which page.
 */
public final class DisplayOptionCallback implements OptionCallback {
    public final int type;
    public final SettingDisplayFragment fragment;
    public final Dialog dialog;

    public DisplayOptionCallback(int type, SettingDisplayFragment fragment, Dialog dialog) {
        this.type = type;
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
