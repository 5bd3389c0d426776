/*
 * Tints the top switch's track with the dialog's themeColor whenever the switch is turned on.
 */
package com.example.simplecalculate.ui.date;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener{
    public final CountdownAddDialogFragment fragment;
    public final SwitchCompat switchCompat;

    public SwitchCheckedListener(CountdownAddDialogFragment fragment, SwitchCompat sw) {
        this.fragment = fragment;
        this.switchCompat = sw;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int color = this.fragment.themeColor;

        // Reads the switch itself rather than the isChecked argument; turning it off leaves the
        // drawables untouched.
        if (this.switchCompat.isChecked()) {
            // The track must be a StateListDrawable whose current drawable is a GradientDrawable,
            // or the casts throw; only the drawable for the current state is recolored.
            StateListDrawable stateListDrawable = (StateListDrawable) this.switchCompat.getTrackDrawable();
            Drawable drawable = stateListDrawable.getCurrent();
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(color);
        }
    }
}
