/*
 * Runs when the entry sheet is confirmed. It checks the amount, writes the form values into the
 * sheet's existing Account in place, passes that same object to the callback and closes the sheet.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.simplecalculate.data.Account;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.angmarch.views.NiceSpinner;

import java.math.BigDecimal;

import theme.ThemeColors;
import util.AppUtils;

/**
 * The entry sheet's confirm button: fills the sheet's record from the form (money in hundredths,
 * the picked date, the type code as DetailFragment.saveAccount builds it, remark) and hands it to
 * the sheet's callback, then closes the sheet. An empty amount only shows a toast.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final AccountEditDialog dialog;
    public final EditText remark;
    public final NiceSpinner incomeExpenseSpinner;
    public final BottomSheetDialog sheet;
    public final int kind;

    public ConfirmClickListener(AccountEditDialog dialog, EditText remark, NiceSpinner incomeExpenseSpinner, BottomSheetDialog sheet, int kind) {
        this.dialog = dialog;
        this.remark = remark;
        this.incomeExpenseSpinner = incomeExpenseSpinner;
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Minus signs and grouping commas are stripped first, so "-1,234.5" becomes "1234.5".
        String amount = dialog.amountInput.getText().toString().replace("-", "").replace(",", "");
        // An empty string or a lone decimal point stops here and leaves the sheet open.
        if (!AppUtils.isNotEmpty(amount) || ".".equals(amount)) {
            Toast.makeText(dialog.requireContext().getApplicationContext(), "金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Account account = dialog.account;
        // Spinner index 1 gives isEntry true, which Account stores as an expense.
        account.isEntry = incomeExpenseSpinner.getSelectedIndex() == 1;
        // The amount is scaled by 100 and cut to a long: "1234.5" gives 123450, and a third
        // decimal is dropped, so "12.345" gives 1234.
        account.money = new BigDecimal(amount).multiply(new BigDecimal("100")).longValue();
        account.timestamp = dialog.date.getTime();
        account.stringTime = com.bumptech.glide.d_2.x(dialog.date.getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
        int typeIndex = dialog.accountTypeSpinner.getSelectedIndex();
        int subIndex = dialog.subTypeSpinner.getSelectedIndex();
        // Expense codes are 100 plus 10 per type plus the sub-type, counted from 1 except for type
        // 4: type 2 with sub-type 3 gives 124, and type 4 with sub-type 0 gives 140. Income is 10
        // plus the type, so type 3 gives 13.
        int type = account.isEntry ? 100 + typeIndex * 10 + (typeIndex != 4 ? subIndex + 1 : subIndex) : 10 + typeIndex;
        account.typeDetail = String.valueOf(type);
        account.typeDescribe = ThemeColors.getTypeName(dialog.requireContext(), type);
        account.remark = remark.getText().toString();
        AppUtils.hideKeyboard(dialog.requireContext(), view);
        // Without a callback the record is still filled, but the only other effect is that the
        // sheet closes.
        if (dialog.callback != null) {
            dialog.callback.onResult(account);
        }
        sheet.dismiss();
    }
}
