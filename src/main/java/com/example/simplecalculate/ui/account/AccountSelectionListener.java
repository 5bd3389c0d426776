/*
 * Acts as both the spinner selection listener and the observer of yearly per-account balances,
 * writing its results into the owning AccountListFragment2. A spinner pick stores the new account
 * in the fragment and in the config, asks the view model to load category and month totals for it,
 * and shows its balance. A balances update merges into balanceMap and rebuilds accountNames. If
 * the current selection is not in the map, it moves to the first account, and the spinner and
 * total are then refreshed.
 */
package com.example.simplecalculate.ui.account;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.calc.CalcHandler;

import com.example.simplecalculate.data.AccountBalance;
import com.example.simplecalculate.data.ConfigData;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import util.AppUtils;

public final class AccountSelectionListener implements Observer, OnSpinnerItemSelectedListener {
    public final TextView totalText;
    public final TextView noteText;

    public final AccountListFragment2 fragment;

    public AccountSelectionListener(AccountListFragment2 accountListFragment, TextView textView, TextView textView2) {
        this.fragment = accountListFragment;
        this.totalText = textView;
        this.noteText = textView2;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, android.view.View view, int position, long id) {
        // position indexes accountNames, the same list the spinner data was attached from.
        String newAccount = this.fragment.selectedAccount = (String) this.fragment.accountNames.get(position);
        ((ConfigData) this.fragment.viewModel.getConfigData().getValue()).setAccountYear(newAccount);
        this.fragment.viewModel.loadCategoryTotals(1, this.fragment.selectedAccount);
        if (this.fragment.balanceMap != null && AppUtils.isNotEmpty(this.fragment.selectedAccount)) {
            Long balance = (Long) this.fragment.balanceMap.get(this.fragment.selectedAccount);
            // An account that is absent from balanceMap shows a total of 0.
            this.fragment.summary.total = balance == null ? 0L : balance.longValue();
            String str2 = CalcHandler.formatAmount(this.fragment.requireContext(), this.fragment.summary.total);
            this.totalText.setText(str2);
            this.noteText.setText(this.fragment.summary.unit);
        }
        this.fragment.viewModel.loadMonthTotals(1, this.fragment.selectedAccount);
    }

    @Override
    public final void onChanged(Object obj) {

        // put only adds or overwrites entries, so accounts missing from this update stay in
        // balanceMap from earlier updates.
        List<AccountBalance> accountBalances = (List<AccountBalance>) obj;
        int accountNameIndex = AccountListFragment2.defaultIndex;
        for (AccountBalance accountBalance : accountBalances) {
            this.fragment.balanceMap.put(accountBalance.categoryId, accountBalance.amount);
        }
        this.fragment.accountNames = new ArrayList<>(this.fragment.balanceMap.keySet());
        // With no accounts at all, the selection falls back to d_2.o().
        if (this.fragment.accountNames.size() == 0) {
            this.fragment.selectedAccount = com.bumptech.glide.d_2.o();
        }
        // Example: if selectedAccount is not a key and the names list starts with A, then A
        // becomes selected and both totals are reloaded for A.
        if (this.fragment.accountNames.size() > 0 && !this.fragment.balanceMap.containsKey(this.fragment.selectedAccount)) {
            this.fragment.selectedAccount = (String) this.fragment.accountNames.get(0);
            this.fragment.viewModel.loadCategoryTotals(1, this.fragment.selectedAccount);
            this.fragment.viewModel.loadMonthTotals(1, this.fragment.selectedAccount);
        }
        // Spinner data is reattached only for two or more names, matching the visibility rule in
        // the fragment.
        if (this.fragment.accountNames.size() > 1) {
            this.fragment.accountSpinner.attachDataSource(this.fragment.accountNames);
        }
        if (this.fragment.balanceMap != null && AppUtils.isNotEmpty(this.fragment.selectedAccount)) {
            Long balance = (Long) this.fragment.balanceMap.get(this.fragment.selectedAccount);
            this.fragment.summary.total = balance == null ? 0L : balance.longValue();
            // Unlike the spinner path, this path formats the total with formatSignedAmount.
            String str = CalcHandler.formatSignedAmount(this.fragment.requireContext(), this.fragment.summary.total, true);
            this.totalText.setText(str);
            this.noteText.setText(this.fragment.summary.unit);
        }
    }
}
