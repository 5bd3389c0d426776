/*
 * Click listener for DetailFragment whose action code picks one of four behaviors. Code 0 saves
 * the account and pops the back stack. Code 1 shows a custom confirmation dialog whose confirm
 * button is handed to ClickHandler with code 2. Code 2 hides the keyboard and opens the fragment's
 * date picker on its current date. Any other code pops the back stack without saving.
 */
package com.example.simplecalculate.ui.account;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.core.AlertDialogBuilder;
import app.ui.handlers.ClickHandler;
import util.AppUtils;

import java.util.Calendar;

public final class DetailClickHandler implements View.OnClickListener {

    /**
     * Fixed at construction; values other than 0, 1 and 2 fall to the default branch.
     */
    public final int action;
    public final DetailFragment fragment;

    public DetailClickHandler(DetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DetailFragment fragment = this.fragment;
        switch (action) {
            case 0:
                int i0 = DetailFragment.INITIAL_INDEX;
                // Saving happens before popping so the data is stored while the fragment is still
                // available.
                fragment.saveAccount();
                NavController navController0 = Navigation.findNavController(view);
                navController0.popBackStack();
                break;
            case 1:
                int i1 = DetailFragment.INITIAL_INDEX;
                fragment.getClass();
                try {
                    LayoutInflater inflater = LayoutInflater.from(fragment.requireContext());
                    // Inflated with no parent; the dialog supplies the layout parameters once the
                    // view is set as its content.
                    View dialogview = inflater.inflate(2131492938, null, false);
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext(), 2131951846);
                    builder.setCustomView(dialogview);
                    AlertDialog dialog = builder.buildDialog();
                    TextView dialogTitle = dialogview.findViewById(2131296285);
                    TextView dialogMessage = dialogview.findViewById(2131296283);
                    Button dialogCancel = dialogview.findViewById(2131296282);
                    Button dialogConfirm = dialogview.findViewById(2131296284);
                    dialogTitle.setText(fragment.requireContext().getString(2131886468));
                    dialogMessage.setText(fragment.requireContext().getString(2131886331));
                    dialogCancel.setText(fragment.getString(2131886259));
                    dialogConfirm.setText(fragment.getString(2131886330));
                    dialogConfirm.setTextColor(fragment.requireContext().getColor(2131099920));
                    // Cancel only closes the dialog; the confirm action is left entirely to
                    // ClickHandler.
                    dialogCancel.setOnClickListener(new DialogDismissListener(dialog, 2));
                    dialogConfirm.setOnClickListener(new ClickHandler(fragment, 2, dialog));
                    dialog.show();
                    Window dialogWindow = dialog.getWindow();
                    Context context = fragment.requireContext();
                    // A drawable window background is set on tablets or on API levels below 31;
                    // other devices keep the theme's background.
                    if (AppUtils.isTablet(context) || Build.VERSION.SDK_INT < 31) {
                        dialogWindow.setBackgroundDrawableResource(2131230861);
                    }
                    // five sixths of the screen width, at most 320dp
                    dialogWindow.setLayout(Math.min(AppUtils.getScreenWidth(fragment.requireContext()) / 6 * 5, AppUtils.dpToPx(context, 320)), -2);
                    dialog.setCancelable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                int i3 = DetailFragment.INITIAL_INDEX;
                Context context0 = fragment.requireContext();
                AppUtils.hideKeyboard(context0, view);
                String s = context0.getString(2131886710);
                fragment.datePickerDialog.setTitleText(s);
                Calendar currentCalendar = Calendar.getInstance();
                // fragment.date must be non-null; Calendar.setTime(null) throws a
                // NullPointerException.
                currentCalendar.setTime(fragment.date);
                fragment.datePickerDialog.setDate(currentCalendar);
                fragment.datePickerDialog.show(view);
                break;
            default:
                int i4 = DetailFragment.INITIAL_INDEX;
                // Same navigation as case 0 but without calling saveAccount, so edits are
                // discarded.
                NavController navController4 = Navigation.findNavController(view);
                navController4.popBackStack();
                break;
        }
    }
}
