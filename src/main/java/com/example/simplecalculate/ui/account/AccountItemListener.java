/*
 * Handles clicks on account list rows with a mode fixed when the listener is built. Mode 1 builds
 * and shows a confirmation dialog for the clicked position. Every other value, including 0 and 2,
 * goes to AccountListFragment.navigateToDetail, which opens the detail screen for that row.
 */
package com.example.simplecalculate.ui.account;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.simplecalculate.R;

import app.core.AlertDialogBuilder;

import account.stats.OnItemClickListener;

import androidx.appcompat.app.AlertDialog;

import util.AppUtils;

public final class AccountItemListener implements OnItemClickListener {
    /**
     * Selects the click path. AccountListFragment creates one listener each for modes 0, 1 and 2.
     */
    public final int mode;
    public final AccountListFragment fragment;

    public AccountItemListener(AccountListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View v, int position) {
        switch (mode) {
            case 0:
            default:
                // Case 0 and default share this branch, so any mode other than 1 navigates.
                AccountListFragment.navigateToDetail(fragment, v, position);
                break;

            case 1:
                //弹出确认对话框
                try {
                    // The dialog uses an inflated custom layout, so its title, message and both
                    // buttons are looked up on dialogView rather than on the dialog.
                    View dialogView = LayoutInflater.from(fragment.requireContext()).inflate(2131492938, null, false);
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext(), 2131951846);
                    builder.setCustomView(dialogView);
                    AlertDialog dialog = builder.buildDialog();
                    TextView titleView = dialogView.findViewById(2131296285);
                    TextView messageView = dialogView.findViewById(2131296283);
                    Button cancelButton = dialogView.findViewById(2131296282);
                    Button confirmButton = dialogView.findViewById(2131296284);
                    titleView.setText(fragment.requireContext().getString(2131886468));
                    messageView.setText(fragment.requireContext().getString(2131886331));
                    cancelButton.setText(fragment.getString(R.string.picker_cancel));
                    confirmButton.setText(fragment.getString(2131886330));
                    confirmButton.setTextColor(fragment.requireContext().getColor(2131099920));
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 3));
                    // The confirm handler gets the row position, so its action applies to the row
                    // that was clicked; cancel only gets the dialog.
                    confirmButton.setOnClickListener(new DialogClickHandler(fragment, position, dialog, 0));
                    // The dialog is shown before its window background and size are set, so those
                    // settings go to the live window.
                    dialog.show();
                    Window window = dialog.getWindow();
                    if (AppUtils.isDarkMode(fragment.requireContext()) || Build.VERSION.SDK_INT < 31) {
                        window.setBackgroundDrawableResource(2131230861);
                    }
                    // Width is the smaller of five sixths of the screen width and dpToPx of 320.
                    // With a 1080 px screen, 1080 / 6 * 5 = 900, and if dpToPx returns 960 the
                    // width is 900.
                    window.setLayout(Math.min(AppUtils.getScreenWidth(fragment.requireContext()) / 6 * 5,
                            AppUtils.dpToPx(fragment.requireContext(), 320)), -2);
                    dialog.setCancelable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
