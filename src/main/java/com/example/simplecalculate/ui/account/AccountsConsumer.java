/*
 * Receives the result list of a ledger query as an RxJava consumer and redraws the summary list
 * from it.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;
import theme.ThemeColors;

/**
 * Takes the summary's month of records (kind 0) into its list, and shows the empty text when there
 * are none.
 */
public final class AccountsConsumer implements Consumer<List> {
    public final int kind;
    public final SummaryFragment fragment;

    public AccountsConsumer(int kind, SummaryFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void accept(List accounts) {
        // The adapter's items are replaced whole and the list is redrawn with
        // notifyDataSetChanged; requireContext throws if the fragment has been detached by the
        // time the result arrives.
        fragment.accountAdapter.items = ThemeColors.buildTypeItems(fragment.requireContext(), accounts);
        fragment.accountAdapter.notifyDataSetChanged();
        fragment.emptyText.setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
