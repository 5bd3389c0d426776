/*
 * When a switch in the key-voice settings is toggled, writes one global CodeConfig flag and asks
 * the fragment to save its settings object. VALUE, fixed at construction, picks which flag.
 */
package com.example.simplecalculate.ui.setting;

import android.widget.CompoundButton;

import com.example.simplecalculate.data.CodeConfig;

public final class KeyVoiceCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int VALUE;

    public final SettingKeyVoiceFragment fragment;

    public KeyVoiceCheckListener(SettingKeyVoiceFragment f, int i) {
        VALUE = i;
        fragment = f;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Cases 0 to 3 each map to their own flag. Default is written first but still handles only
        // values outside 0 to 3, such as 4 or -1, and those set the voice flag.
        switch (VALUE) {

            default -> {
                CodeConfig.voice = isChecked;
                fragment.saveSettings(fragment.settings);
            }
            case 1 -> {
                CodeConfig.vibrator = isChecked;
                fragment.saveSettings(fragment.settings);
            }
            case 2 -> {
                fragment.saveSettings(fragment.settings);
                CodeConfig.touchToneEnabled = isChecked;
            }
            case 3 -> {
                fragment.saveSettings(fragment.settings);
                CodeConfig.longShortcutEnable = isChecked;
            }
            case 0 -> {
                CodeConfig.keyEchoEnabled = isChecked;
                fragment.saveSettings(fragment.settings);
            }
        }
    }
}
