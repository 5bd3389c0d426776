/*
 * Observes one of two lists for the account page and pushes the result into the shared
 * StatsSummary and StatsAdapter. With kind 0 it sums account balances into five group totals,
 * resolving each categoryId to a category and then to its ordinal. With any other kind it stores
 * the list as the summary's entries. The first time after a view is created, it also scrolls to
 * the saved position. Both paths show the empty text when the adapter reports exactly one item.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import account.stats.StatsAdapter;
import account.stats.StatsSummary;

import atanToggleButton.CategoryMapper;

import com.example.simplecalculate.data.AccountBalance;

import enums.TypeResolver;
import timber.log.Timber;

import java.util.List;

public final class AccountTotalsObserver implements Observer {
    public final StatsAdapter adapter;

    public final TextView view;

    public final AccountListFragment2 fragment;
    /**
     * 0 selects group totals, and any other value selects the entry list.
     */
    public final int kind;

    public AccountTotalsObserver(AccountListFragment2 accountListFragment, StatsAdapter statsAdapter, TextView textView, int n) {
        this.kind = n;
        this.fragment = accountListFragment;
        this.adapter = statsAdapter;
        this.view = textView;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        View textView = this.view;
        switch (this.kind) {
            case 0: {
                StatsSummary summary = this.fragment.summary;
                // The totals are reset before summing because the same summary object is reused
                // across updates.
                summary.firstTotal = 0L;
                summary.secondTotal = 0L;
                summary.thirdTotal = 0L;
                summary.fourthTotal = 0L;
                summary.fifthTotal = 0L;
                for (AccountBalance accountBalance : (List<AccountBalance>) list) {
                    // categoryId is parsed as an int, so a non-numeric id throws
                    // NumberFormatException and ends the update.
                    int category = CategoryMapper.categoryOf(Integer.parseInt(accountBalance.categoryId));
                    if (category == 0) {
                        // 未知的账单类型，记录后跳过
                        Timber.d("\u51fa\u73b0\u5f02\u5e38\u8be5\u8d26\u5355\u7c7b\u578b\u4e0d\u5b58\u5728 \u65e0\u6cd5\u89e3\u6790:%s",
                                new Object[]{accountBalance.categoryId});
                        continue;
                    }
                    // Each ordinal range feeds one group, which sums its subtypes; ordinals
                    // outside 7 to 34 are ignored.
                    switch (TypeResolver.ordinalOf(category)) {
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            summary.firstTotal += accountBalance.amount;
                            continue;
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            summary.secondTotal += accountBalance.amount;
                            continue;
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                            summary.thirdTotal += accountBalance.amount;
                            continue;
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                            summary.fourthTotal += accountBalance.amount;
                            continue;
                        case 34:
                            summary.fifthTotal += accountBalance.amount;
                            continue;
                        default:
                            continue;
                    }
                }
                // The adapter is given the summary object itself, so it reads later field changes
                // on the next refresh.
                this.adapter.section = summary;
                this.adapter.notifyDataSetChanged();
                // 0 is View.VISIBLE and 8 is View.GONE.
                textView.setVisibility(this.adapter.getItemCount() == 1 ? 0 : 8);
                return;
            }
            default: {
                // The new list replaces the previous entries as a whole.
                this.fragment.summary.entries = list;
                this.adapter.notifyDataSetChanged();
                textView.setVisibility(this.adapter.getItemCount() == 1 ? 0 : 8);
                // needsScrollRestore is set in onCreateView and cleared here. The saved position
                // is therefore applied only to the first entry list after a view is created, and
                // later updates leave the scroll where it is.
                if (this.fragment.recyclerView.getLayoutManager() != null && this.fragment.scrollPosition >= 0 && this.fragment.needsScrollRestore) {
                    ((LinearLayoutManager) this.fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(this.fragment.scrollPosition, this.fragment.scrollOffset);
                    this.fragment.needsScrollRestore = false;
                }
                return;
            }
        }
    }
}
