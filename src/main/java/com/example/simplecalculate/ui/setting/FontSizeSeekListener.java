/*
 * Reacts to the font-size seek bar. Each progress change stores a clamped size on the fragment,
 * then posts work to the main thread that applies the size to eleven buttons and updates the size
 * label. The buttons are looked up again from the held view on every change, so that view must
 * still contain them.
 */
package com.example.simplecalculate.ui.setting;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

public final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final SettingFontFragment fragment;
    public final View view;


    public FontSizeSeekListener(SettingFontFragment f, View v) {
        fragment = f;
        view = v;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int minSize = 24;
        int maxSize = 52;
        // Keeps the stored size within 24 to 52: progress 60 becomes 52, 10 becomes 24, and 30
        // stays 30.
        int clampProgress = Math.max(minSize, Math.min(progress, maxSize));
        fragment.fontSize = clampProgress;

        Button fontButton1 = view.findViewById(2131296589);
        Button fontButton2 = view.findViewById(2131296590);
        Button fontButton3 = view.findViewById(2131296591);
        Button fontButton4 = view.findViewById(2131296592);
        Button fontButton5 = view.findViewById(2131296593);
        Button fontButton6 = view.findViewById(2131296594);
        Button fontButton7 = view.findViewById(2131296595);
        Button fontButton8 = view.findViewById(2131296596);
        Button fontButton9 = view.findViewById(2131296597);
        Button fontButton10 = view.findViewById(2131296598);
        Button fontButton11 = view.findViewById(2131296600);
        // Posting defers the restyle until after this callback returns. The task skips the work if
        // the fragment has lost its context by then.
        new Handler(Looper.getMainLooper()).post(
                new SettingFontUpdateTask(fragment, progress,
                        fontButton1, fontButton2, fontButton3, fontButton4, fontButton5,
                        fontButton6, fontButton7, fontButton8, fontButton9, fontButton10,
                        fontButton11));
        fragment.sizeLabel.post(() -> fragment.sizeLabel.setText(String.valueOf(progress)));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
