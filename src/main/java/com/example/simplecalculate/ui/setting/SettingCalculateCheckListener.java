/*
 * When a calculation-setting switch is toggled, writes the global CodeConfig flag chosen by VALUE
 * and then saves the fragment's settings object.
 */
package com.example.simplecalculate.ui.setting;

import android.widget.CompoundButton;

import com.example.simplecalculate.data.CodeConfig;

public final class SettingCalculateCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int VALUE;

    public final SettingCalculateFragment fragment;

    public SettingCalculateCheckListener(SettingCalculateFragment f, int i) {
        VALUE = i;
        fragment = f;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        switch (VALUE) {

            case 0 -> {
                CodeConfig.intervalEnable = isChecked;
                fragment.saveSettings(fragment.settings);
            }
            case 1 -> {
                CodeConfig.inverseEnable = isChecked;
                fragment.saveSettings(fragment.settings);
            }
            // Any VALUE other than 0 or 1, for example 2, toggles the memory-function flag.
            default -> {
                CodeConfig.memoryFunEnable = isChecked;
                fragment.saveSettings(fragment.settings);
            }
        }
    }
}
