/*
 * Single click handler for several controls of DateCountdownFragment, with action choosing the
 * behavior. Action 0 navigates back, 1 saves and navigates back only if saving succeeds, and 2
 * shows a confirmation dialog. Action 3 hides the keyboard and opens the date picker on the
 * fragment's calendar, 4 confirms and dismisses the picker, and any other value only dismisses it.
 * DateFragmentCallbacks.customLayout creates the instances with actions 4 and 5.
 */
package com.example.simplecalculate.ui.date;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import app.core.AlertDialogBuilder;
import app.ui.handlers.ClickHandler;
import com.example.simplecalculate.ui.account.DialogDismissListener;

import util.AppUtils;

public final class DateFragmentClickListener
    implements View.OnClickListener
{
    /**
     * Values 0 to 4 select a case; any other value falls through to the default dismiss.
     */
    public final int action;
    public final DateCountdownFragment fragment;

    public DateFragmentClickListener(DateCountdownFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        int action = this.action;
        final DateCountdownFragment fragment = this.fragment;
        switch (action) {
            case 0:
                int i0 = DateCountdownFragment.defaultIndex;
                Navigation.findNavController(view).popBackStack();
                return;
            case 1:
                int i1 = DateCountdownFragment.defaultIndex;
                // The data is saved before navigating back, and the screen stays while it is not.
                if (fragment.saveCountdown()) {
                Navigation.findNavController(view).popBackStack();
                }
                return;
            case 2:
                int i2 = DateCountdownFragment.defaultIndex;
                // Building the dialog is wrapped, so any exception is printed and the click leaves
                // no dialog instead of crashing.
                try {
                    View v = LayoutInflater.from(fragment.requireContext()).inflate(2131492938, null, false);
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext(), 2131951846);
                    builder.setCustomView(v);
                    final AlertDialog dialog = builder.buildDialog();
                    final TextView textView = (TextView) v.findViewById(2131296285);
                    final TextView textView2 = (TextView) v.findViewById(2131296283);
                    final Button button2 = (Button) v.findViewById(2131296282);
                    final Button button3 = (Button) v.findViewById(2131296284);
                    textView.setText(fragment.requireContext().getString(2131886468));
                    textView2.setText(fragment.requireContext().getString(2131886331));
                    button2.setText(fragment.getString(2131886259));
                    button3.setText(fragment.getString(2131886330));
                    button3.setTextColor(fragment.requireContext().getColor(2131099920));
                    // The left button only dismisses the dialog; the right one hands the fragment
                    // and the dialog to ClickHandler with code 12.
                    button2.setOnClickListener(new DialogDismissListener(dialog, 7));
                    button3.setOnClickListener(new ClickHandler(fragment, 12, dialog));
                    dialog.show();
                    // The window is read after show; it is then resized to five sixths of the
                    // screen width with wrap-content height (-2).
                    Window w = dialog.getWindow();
                    // Below API 31 the window gets a drawable background resource; from API 31 on,
                    // the default background is kept.
                    if (Build.VERSION.SDK_INT < 31) {
                        w.setBackgroundDrawableResource(2131230861);
                    }
                    int sw = AppUtils.getScreenWidth(fragment.requireContext());
                    // Integer division runs first; for example, a width of 1080 gives 1080 / 6 * 5
                    // = 900, and 1000 gives 166 * 5 = 830.
                    w.setLayout(sw / 6 * 5, -2);
                    dialog.setCancelable(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case 3:
                int i3 = DateCountdownFragment.defaultIndex;
                // The keyboard is hidden before the picker opens, and the picker starts at the
                // fragment's current calendar value.
                AppUtils.hideKeyboard(fragment.requireContext(), view);
                fragment.dialogHolder.setTitleText(fragment.requireContext().getString(2131886710));
                fragment.dialogHolder.setDate(fragment.calendar);
                fragment.dialogHolder.show(view);
                return;
            case 4:
                // confirm runs while the picker is still shown, and only then is the picker
                // dismissed.
                fragment.dialogHolder.confirm();
                fragment.dialogHolder.dismiss();
                return;
            default:
                fragment.dialogHolder.dismiss();
                return;
        }
    }
}
