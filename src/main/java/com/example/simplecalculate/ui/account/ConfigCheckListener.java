/*
 * Serves several switches with one listener, choosing the behavior by kind and casting target to
 * the matching owner. Kind 0 expects a ConfigFragment's forget-password switch, 1 a
 * ThemeActivity's fill switch, 2 a DateEditDialog's top switch, and any other value a
 * ModePickerFragment. A kind paired with the wrong target type throws ClassCastException at the
 * cast. Each branch reads or writes the owner's fields directly, so those fields must be set
 * before the switch is toggled.
 */
package com.example.simplecalculate.ui.account;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Vibrator;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.example.simplecalculate.data.ConfigData;
import com.example.simplecalculate.ui.activity.ThemeActivity;
import com.example.simplecalculate.ui.date.DateEditDialog;

public final class ConfigCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
   public final int kind;
   public final Object target;

   public ConfigCheckListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      switch (this.kind) {
         case 0: {
            ConfigFragment fragment = (ConfigFragment) this.target;
            int color = fragment.themeColor;
            SwitchCompat forgetSwitch = fragment.forgetPwdSwitch;
            // Only a checked switch gets its track recolored; the track must be a
            // StateListDrawable whose current state is a GradientDrawable, or the casts fail.
            if (forgetSwitch.isChecked()) {
               ((GradientDrawable) ((StateListDrawable) forgetSwitch.getTrackDrawable()).getCurrent()).setColor(color);
            }

            ((ConfigData) fragment.viewModel.getConfigData().getValue()).setForgetPwdEnable(isChecked);
            // Turning the option off shows a short toast and a 100 ms vibration; getSystemService
            // can return null, hence the check.
            if (!isChecked) {
               Toast.makeText(fragment.requireContext().getApplicationContext(), fragment.requireContext().getString(2131886189), 0).show();
               Vibrator vibrator = (Vibrator) fragment.requireActivity().getSystemService("vibrator");
               if (vibrator != null) {
                  vibrator.vibrate(100L);
               }
            }
            return;
         }
         case 1: {
            ThemeActivity activity = (ThemeActivity) this.target;
            Object[] args = {isChecked};
            timber.log.Timber.d("\u586b\u5145\u4e3b\u9898\u63a7\u5236\u5f00\u5173%s", args);
            if (isChecked) {
               int themeColor = theme.ThemeColors.resolveColor(activity.themeType, activity.customColor, activity);
               // A resolved color of 0 is treated as no color and replaced by a color resource.
               int fillColor = themeColor == 0 ? activity.getColor(2131099710) : themeColor;
               ThemeActivity.setBackgroundTint(activity.previewButton, fillColor);
               activity.previewButton.setTextColor(activity.getColor(2131099766));
            }
            // 8 is View.GONE and 0 is View.VISIBLE, so the color panel shows only while filling is
            // on.
            activity.fillColorPanel.setVisibility(!isChecked ? 8 : 0);
            activity.fillTheme = isChecked;
            return;
         }
         case 2: {
            DateEditDialog dialog = (DateEditDialog) this.target;
            int color = dialog.accentColor;
            SwitchCompat remindSwitch = dialog.topSwitch;
            // Same track recoloring as kind 0, using the dialog's accent color.
            if (remindSwitch.isChecked()) {
               ((GradientDrawable) ((StateListDrawable) remindSwitch.getTrackDrawable()).getCurrent()).setColor(color);
            }
            return;
         }
         default: {
            app.calculator.ModePickerFragment picker = (app.calculator.ModePickerFragment) this.target;
            // Rebuilds the six icon ids from scratch; four depend on isChecked and two are fixed,
            // and the adapter is notified afterwards so the list redraws.
            picker.iconIds.clear();
            picker.iconIds.add(Integer.valueOf(isChecked ? 2131231137 : 2131231138));
            picker.iconIds.add(Integer.valueOf(isChecked ? 2131231124 : 2131231125));
            picker.iconIds.add(Integer.valueOf(isChecked ? 2131231127 : 2131231128));
            picker.iconIds.add(Integer.valueOf(2131231130));
            picker.iconIds.add(Integer.valueOf(isChecked ? 2131231132 : 2131231133));
            picker.iconIds.add(Integer.valueOf(2131231122));
            picker.adapter.notifyDataSetChanged();
            picker.defaultFlag = isChecked;
            return;
         }
      }
   }
}
