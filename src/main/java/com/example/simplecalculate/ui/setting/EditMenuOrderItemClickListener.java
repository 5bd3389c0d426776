/*
 * Shows a confirmation dialog when one particular toolbar menu item is clicked, built from an
 * inflated custom layout and filled with the fragment's strings and accent color. The cancel
 * button dismisses through DialogDismissListener, and the confirm button hands the fragment and
 * the dialog to ClickHandler. Once the dialog is shown, its window may get a background drawable
 * and always gets a capped width.
 */
package com.example.simplecalculate.ui.setting;

import util.AppUtils;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.ui.handlers.ClickHandler;

import com.example.simplecalculate.ui.account.DialogDismissListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class EditMenuOrderItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final EditMenuOrderFragment fragment;

    public EditMenuOrderItemClickListener(EditMenuOrderFragment f) {
        fragment = f;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Only the one matching item id sets this flag; any other item skips the dialog.
        boolean SET_RESET = false;
        if (item.getItemId() == 2131296957) {
            SET_RESET = true;
        }
        if (SET_RESET) {
            View view = LayoutInflater.from(fragment.requireContext()).inflate(2131492938, null, false);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext(), 2131951846);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            TextView titleView = view.findViewById(2131296285);
            TextView messageView = view.findViewById(2131296283);
            Button cancelButton = view.findViewById(2131296282);
            Button confirmButton = view.findViewById(2131296284);
            confirmButton.setTextColor(fragment.accentColor);
            titleView.setText(fragment.getString(2131886468));
            messageView.setText(2131886473);
            cancelButton.setText(fragment.getString(2131886259));
            confirmButton.setText(fragment.getString(2131886359));
            cancelButton.setOnClickListener(new DialogDismissListener(dialog, 11));
            // The dialog is created before either listener, so both buttons act on the same
            // instance.
            confirmButton.setOnClickListener(new ClickHandler(fragment, 25, dialog));
            dialog.show();
            // Example width: on a 1080 px screen at density 3, 1080 / 6 * 5 = 900 against 960 px
            // for 320dp, so the width is 900 px. The height of -2 is WRAP_CONTENT. Integer
            // division runs before the multiply.
            Window window = dialog.getWindow();
            // The background drawable is applied in dark mode, and on any device below API level
            // 31 whatever the mode.
            if (AppUtils.isDarkMode(fragment.requireContext()) || Build.VERSION.SDK_INT < 31) {
                window.setBackgroundDrawableResource(2131230861);
            }
            // Five sixths of the screen width, at most 320dp
            window.setLayout(Math.min(AppUtils.getScreenWidth(fragment.requireContext()) / 6 * 5,
                    AppUtils.dpToPx(fragment.requireContext(), 320)), -2);
            dialog.setCancelable(true);
        }
        // Returns true for every item, so the click counts as handled even when no dialog was
        // shown.
        return true;
    }
}
