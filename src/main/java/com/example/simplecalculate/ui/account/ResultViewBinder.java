/*
 * Serves two unrelated roles, set by what is passed into its four Object fields. As a spinner
 * listener it expects an AccountEditDialog, a Button array and two int style arrays, and it
 * switches the entry sheet between income (0) and expense (1) while fixing the amount's sign to
 * match. As a LiveData observer it expects a ProgressBar and three TextViews and shows a location
 * result. Each method casts the fields itself, so using the other role's fields throws
 * ClassCastException.
 */
package com.example.simplecalculate.ui.account;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.location.LocationActivity;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public final class ResultViewBinder implements OnSpinnerItemSelectedListener, Observer {
    public final Object lightStyles;
    public final Object darkStyles;
    public final Object owner;
    public final Object buttons;

    public ResultViewBinder(Object owner, Object buttons, Object lightStyles, Object darkStyles) {
        this.lightStyles = lightStyles;
        this.darkStyles = darkStyles;
        this.owner = owner;
        this.buttons = buttons;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, View view, int i, long id) {
        final AccountEditDialog editDialog = (AccountEditDialog) owner;
        final Button[] buttonIds = (Button[]) buttons;
        final int[] buttonLightStyles = (int[]) lightStyles;
        final int[] buttonDarkStyles = (int[]) darkStyles;
        final int defaultValue = AccountEditDialog.DEFAULT_VALUE;
        // accountTagged is true only for expense, and the color index follows the same choice
        // before the buttons are restyled.
        editDialog.accountTagged = i == 1;
        editDialog.selectedColorIndex = i == 1 ? editDialog.expenseColorIndex : editDialog.incomeColorIndex;
        editDialog.applyColorSelection(buttonIds, buttonLightStyles, buttonDarkStyles, editDialog.selectedColorIndex);
        String input = editDialog.amountInput.getText().toString();
        // The sign changes only when it disagrees with the choice. Picking expense on "12.5" gives
        // "-12.5" with the cursor moved to the end at 5, and picking income on "-12.5" gives
        // "12.5". A sign that already matches leaves the text and the sub-type spinner as they
        // were.
        if (i == 0 && input.startsWith("-")) {
            editDialog.amountInput.setText(input.substring(1));
            editDialog.subTypeSpinner.setVisibility(View.GONE);
        } else if (i == 1 && !input.startsWith("-")) {
            editDialog.amountInput.setText("-" + input);
            editDialog.amountInput.setSelection(editDialog.amountInput.getText().toString().length());
            editDialog.subTypeSpinner.setVisibility(View.VISIBLE);
        }
        String[] typeItems = editDialog.getResources().getStringArray(i == 0 ? R.array.income_type : R.array.expense_type);
        // Arrays.stream and Collectors need API 24, so older devices use Arrays.asList instead;
        // both give the same items in the same order.
        editDialog.accountTypeSpinner.attachDataSource(Build.VERSION.SDK_INT > 23 ? Arrays.stream(typeItems).collect(Collectors.toList()) : Arrays.asList(typeItems));
    }

    @Override
    public final void onChanged(Object accountData) {
        final ProgressBar progressBar = (ProgressBar) owner;
        final TextView name = (TextView) buttons;
        final TextView geoPoint = (TextView) lightStyles;
        final TextView geoT = (TextView) darkStyles;

        final int defaultValue = LocationActivity.defaultValue;

        squareToggleButton.ArticleItem bean = (squareToggleButton.ArticleItem) accountData;

        if (bean.gpsStatus == 1) {
            progressBar.setVisibility(View.GONE);
        }

        if (bean.address == null) {
            name.setVisibility(View.GONE);
        } else {
            name.setText(bean.address);
        }

        // Shows y, then a comma, then x; the accuracy text gets a ± prefix.
        geoPoint.setText(bean.y + "," + bean.x);
        geoT.setText("±" + com.bumptech.glide.d_2.s(bean.accuracy));

    }
}
