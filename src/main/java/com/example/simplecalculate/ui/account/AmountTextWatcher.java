/*
 * Keeps the entry sheet's income or expense choice in step with what is typed in the amount field,
 * and limits the amount to two decimal places. An edit that starts at the first character reads
 * the leading minus sign to pick expense (index 1) or income (index 0), then reloads the matching
 * type list and applies the matching color. Every edit then decides again whether the sub-type
 * spinner is shown.
 */
package com.example.simplecalculate.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.example.simplecalculate.R;

import java.util.Arrays;

import org.angmarch.views.NiceSpinner;

public final class AmountTextWatcher implements TextWatcher{

    public final AccountEditDialog fragment;
    public final NiceSpinner spinner;
    /**
     * Passed unchanged to applyColorSelection together with both style arrays.
     */
    public final Button[] buttons;
    public final int[] lightStyles;
    public final int[] darkStyles;

    public AmountTextWatcher(AccountEditDialog fragment, NiceSpinner spinner, Button[] buttons, int[] lightStyles, int[] darkStyles) {
        this.fragment = fragment;
        this.spinner = spinner;
        this.buttons = buttons;
        this.lightStyles = lightStyles;
        this.darkStyles = darkStyles;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 除了覆盖不需要别的操作
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 设置文字从开头删除时,指定收入和支出的风格以及样式
        if (start == 0 && s.toString().startsWith("-")) { //直接输入负数，自动识别是支出
            // Only edits at position 0 can add or remove the leading sign, so later keystrokes
            // leave the chosen type alone.
            spinner.setSelectedIndex(1);
            fragment.accountTypeSpinner.attachDataSource(Arrays.asList(fragment.getResources().getStringArray(R.array.expense_type)));
            // Selecting accountType again after attaching the new list keeps the same position
            // selected in either list.
            fragment.accountTypeSpinner.setSelectedIndex(fragment.accountType);
            fragment.selectedColorIndex = fragment.expenseColorIndex;
            fragment.applyColorSelection(buttons, lightStyles, darkStyles, fragment.selectedColorIndex); // 应用点击状态样式更改
        } else if (start == 0 && !s.toString().startsWith("-")) { //非负数正常输入一元是收入
            spinner.setSelectedIndex(0);
            fragment.accountTypeSpinner.attachDataSource(Arrays.asList(fragment.getResources().getStringArray(R.array.income_type)));
            fragment.accountTypeSpinner.setSelectedIndex(fragment.accountType);
            fragment.selectedColorIndex = fragment.incomeColorIndex;
            fragment.applyColorSelection(buttons, lightStyles, darkStyles, fragment.selectedColorIndex);
        }
        // This runs after every edit: the sub-type spinner shows only for expense, and only when
        // the account type index is not 4.
        fragment.subTypeSpinner.setVisibility(spinner.getSelectedIndex() == 1 && fragment.accountTypeSpinner.getSelectedIndex() != 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // 设置只能输入两位小数位
        final String string = s.toString();
        // With "12.345" the dot is at 2 and three digits follow, so the character at 5 is deleted,
        // giving "12.34". The deletion calls this method again, so a longer pasted tail loses one
        // digit per pass. A dot at position 0 is skipped.
        int index = string.indexOf(".");
        if (index > 0) {
            if (string.length() - index - 1 > 2) {
                s.delete(index + 3, index + 4);
            }
        }
    }
}
