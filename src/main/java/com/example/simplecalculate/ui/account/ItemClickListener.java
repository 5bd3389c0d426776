/*
 * Handles taps on the account list rows of AccountListFragment3, and a kind fixed at construction
 * chooses the action. Kind 1 builds a themed delete confirmation dialog whose confirm button
 * receives the tapped position. Every other kind opens the detail screen through
 * AccountListFragment3.navigateToDetail.
 */
package com.example.simplecalculate.ui.account;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.simplecalculate.R;

import account.stats.OnItemClickListener;
import androidx.appcompat.app.AlertDialog;
import app.core.AlertDialogBuilder;
import util.AppUtils;

public final class ItemClickListener implements OnItemClickListener {
    public final int kind;
    public final AccountListFragment3 fragment;

    public ItemClickListener(AccountListFragment3 fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int i) {
        int i2 = kind;
        AccountListFragment3 fragment = this.fragment;
        // Kind 0 and the default branch run the same navigation.
        switch (i2) {
            case 0:
                AccountListFragment3.navigateToDetail(fragment, view, i);
                return;
            case 1:
                try {
                    View inflate = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.layout_login_dialog, null, false);
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragment.requireContext(), R.style.popMenuDialog);
                    alertDialogBuilder.setCustomView(inflate);
                    AlertDialog create = alertDialogBuilder.buildDialog();
                    TextView textView = (TextView) inflate.findViewById(R.id.alert_title_tv);
                    TextView textView2 = (TextView) inflate.findViewById(R.id.alert_message_tv);
                    Button button = (Button) inflate.findViewById(R.id.alert_cancel_btn);
                    Button button2 = (Button) inflate.findViewById(R.id.alert_ok_btn);
                    textView.setText(fragment.requireContext().getString(R.string.warn));
                    textView2.setText(fragment.requireContext().getString(R.string.del_warn));
                    button.setText(fragment.getString(R.string.cancel));
                    button2.setText(fragment.getString(R.string.delete));
                    button2.setTextColor(fragment.requireContext().getColor(R.color.colorRed));
                    button.setOnClickListener(new DialogDismissListener(create, 5));
                    // The delete handler receives the row position i and the dialog, so it can act
                    // on that row and close the dialog.
                    button2.setOnClickListener(new DialogClickHandler(fragment, i, create, 2));
                    create.show();
                    Window window = create.getWindow();
                    // The midnight background is applied in dark mode and on every version below
                    // API 31, whatever the theme.
                    if (AppUtils.isDarkMode(fragment.requireContext()) || Build.VERSION.SDK_INT < 31) {
                        window.setBackgroundDrawableResource(R.drawable.dialog_rounded_background_midnight);
                    }
                    // The width is the smaller of five sixths of the screen width and 320dp, and
                    // -2 is WRAP_CONTENT for the height. Example: a 1000px screen gives 1000/6 =
                    // 166, times 5 = 830px, which is then compared with 320dp converted at the
                    // device density.
                    window.setLayout(Math.min((AppUtils.getScreenWidth(fragment.requireContext()) / 6) * 5, AppUtils.dpToPx(fragment.requireContext(), 320)), -2);
                    create.setCancelable(true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                AccountListFragment3.navigateToDetail(fragment, view, i);
                return;
        }
    }
}
