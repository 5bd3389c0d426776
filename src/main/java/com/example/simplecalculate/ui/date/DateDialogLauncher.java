/*
 * Opens one of two dialogs for a countdown entry on CountdownHomeFragment, chosen by the mode
 * fixed at construction. Mode 0 builds a delete-confirmation alert whose confirm button passes the
 * entry and its list position to DialogConfirmClickListener. Any other mode shows a DateEditDialog
 * fragment whose save result goes to DateSaveCallback with the same position.
 */
package com.example.simplecalculate.ui.date;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AlertDialogBuilder;
import util.AppUtils;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.DialogDismissListener;
import com.example.simplecalculate.ui.date.data.DateData;

final public class DateDialogLauncher implements CountdownActionListener {
    public final int mode;
    public final CountdownHomeFragment host;

    public DateDialogLauncher(CountdownHomeFragment countdownHomeFragment, int mode) {
        this.mode = mode;
        this.host = countdownHomeFragment;
    }

    /**
     * i is the adapter position of dateData; it is carried into the listeners so later callbacks
     * can refresh or remove that item.
     */
    public final void showDateDialog(int i, DateData dateData) {
        int i2 = mode;
        CountdownHomeFragment countdownHomeFragment = this.host;
        switch (i2) {
            case 0:
                countdownHomeFragment.getClass();
                try {
                    // The view is inflated without a parent, so the dialog owns it. Any exception
                    // in this branch is caught below and only printed, and then no dialog is
                    // shown.
                    View inflate = LayoutInflater.from(countdownHomeFragment.requireContext()).inflate(R.layout.message_dialog, null, false);
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(countdownHomeFragment.requireContext(), R.style.AlertDialogTheme);
                    alertDialogBuilder.setCustomView(inflate);
                    AlertDialog buildDialog = alertDialogBuilder.buildDialog();
                    TextView titleText = (TextView) inflate.findViewById(R.id.title_text);
                    TextView msgText = (TextView) inflate.findViewById(R.id.message_txt);
                    Button cancelButton = (Button) inflate.findViewById(R.id.btn_cancel);
                    Button sureButton = (Button) inflate.findViewById(R.id.btn_confirm);
                    titleText.setText(countdownHomeFragment.requireContext().getString(R.string.del_dialog_title));
                    msgText.setText(countdownHomeFragment.requireContext().getString(R.string.del_dialog_msg));
                    cancelButton.setText(countdownHomeFragment.getString(R.string.home_dialog_single_cancel));
                    sureButton.setText(countdownHomeFragment.getString(R.string.del_dialog_del));
                    sureButton.setTextColor(countdownHomeFragment.requireContext().getColor(R.color.colorAccent));
                    cancelButton.setOnClickListener(new DialogDismissListener(buildDialog, 6));
                    // Confirm uses DialogConfirmClickListener in mode 0, which runs the repository
                    // query and then dismisses this dialog.
                    sureButton.setOnClickListener(new DialogConfirmClickListener(countdownHomeFragment, dateData, i, buildDialog, 0));
                    buildDialog.show();
                    Window window = buildDialog.getWindow();
                    // The card background is applied on tablets or below API level 31; otherwise
                    // the theme's window background stays.
                    if (AppUtils.isTablet(countdownHomeFragment.requireContext()) || Build.VERSION.SDK_INT < 31) {
                        window.setBackgroundDrawableResource(R.drawable.dialog_card);
                    }
                    // Width is five sixths of the screen, capped at 320 dp. For example, a 1080 px
                    // screen gives 900 px; if dpToPx returns 960, then 900 is used. A height of -2
                    // is WRAP_CONTENT.
                    window.setLayout(Math.min((AppUtils.getScreenWidth(countdownHomeFragment.requireContext()) / 6) * 5, AppUtils.dpToPx(countdownHomeFragment.requireContext(), 320)), -2);
                    buildDialog.setCancelable(true);
                    return;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return;
                }
            default:
                countdownHomeFragment.getClass();
                DateEditDialog dateEditDialog = new DateEditDialog();
                Bundle bundle = new Bundle();
                // The entry travels as a Parcelable argument under "DateData", with its group id
                // stored separately under "groupId".
                bundle.putParcelable("DateData", dateData);
                bundle.putLong("groupId", dateData.getGroupId());
                dateEditDialog.setArguments(bundle);
                dateEditDialog.show(countdownHomeFragment.getChildFragmentManager(), "date_dialog");
                // The listener is assigned just after show(), which commits the fragment
                // transaction asynchronously.
                dateEditDialog.selectListener = new DateSaveCallback(countdownHomeFragment, i);
                return;
        }
    }
}
