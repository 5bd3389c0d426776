/*
 * Takes LiveData emissions for the yearly account screen and feeds them into a shared
 * StatsAdapter, and kind decides how each value is read. With kind 0 the value is a list of
 * AccountBalance rows that rebuild the five category totals on the fragment's headerInfo. Any
 * other kind replaces headerInfo.entries and then restores the saved scroll position once. Both
 * paths notify the adapter and toggle the placeholder text, so the adapter, placeholder and
 * fragment state must exist before the observer is registered.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.simplecalculate.data.AccountBalance;

import account.stats.StatsAdapter;
import atanInverseButton.MenuGroupData;
import atanToggleButton.CategoryMapper;
import enums.TypeResolver;

import java.util.List;

/**
 * 数据观察者
 */
public final class AccountDataObserver implements Observer {
    public final StatsAdapter statsAdapter;
    public final AccountYearFragment fragment;
    public final TextView placeholderView;
    /**
     * 0 selects the balance-totals branch; every other value takes the entries branch.
     */
    public final int kind;

    public AccountDataObserver(AccountYearFragment fragment, StatsAdapter statsAdapter,
                               TextView placeholderView, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.statsAdapter = statsAdapter;
        this.placeholderView = placeholderView;
    }

    @Override
    public final void onChanged(final Object value) {
        switch (kind) {
            case 0:
                // Each categoryId must parse as an int; a non-numeric id makes Integer.parseInt
                // throw NumberFormatException out of onChanged.
                final List<AccountBalance> balances = (List<AccountBalance>) value;
                final MenuGroupData headerInfo = this.fragment.headerInfo;
                // Zeroed first so that a category missing from this emission shows 0 and not the
                // previous emission's value.
                headerInfo.firstTotal = headerInfo.secondTotal = headerInfo.thirdTotal =
                        headerInfo.fourthTotal = headerInfo.fifthTotal = 0L;
                for (AccountBalance accountBalance : balances) {
                    // Ordinals 2 to 6 fill the five totals in order, and other ordinals are
                    // skipped. Each match assigns rather than adds, so if two balances resolve to
                    // the same ordinal the later one in the list wins.
                    switch (TypeResolver.ordinal
                            (CategoryMapper.fromId(Integer.parseInt(accountBalance.categoryId)))) {
                        case 2:
                            this.fragment.headerInfo.firstTotal = accountBalance.amount;
                            continue;
                        case 3:
                            this.fragment.headerInfo.secondTotal = accountBalance.amount;
                            continue;
                        case 4:
                            this.fragment.headerInfo.thirdTotal = accountBalance.amount;
                            continue;
                        case 5:
                            this.fragment.headerInfo.fourthTotal = accountBalance.amount;
                            continue;
                        case 6:
                            this.fragment.headerInfo.fifthTotal = accountBalance.amount;
                            continue;
                        default:
                            continue;
                    }
                }
                this.statsAdapter.section = this.fragment.headerInfo;
                final StatsAdapter updatedAdapter = this.statsAdapter;
                updatedAdapter.notifyDataSetChanged();
                final TextView placeholderView = this.placeholderView;
                // The placeholder shows only when the adapter reports exactly one item, and is
                // hidden for any other count, including 0.
                placeholderView.setVisibility((updatedAdapter.getItemCount() == 1) ? View.VISIBLE : View.GONE);
                return;
            default:
                this.fragment.headerInfo.entries = (List) value;
                final StatsAdapter listAdapter = this.statsAdapter;
                listAdapter.notifyDataSetChanged();
                final TextView placeholderView2 = this.placeholderView;
                placeholderView2.setVisibility((listAdapter.getItemCount() == 1) ? View.VISIBLE : View.GONE);
                // 在数据更新完成后再恢复位置
                if (this.fragment.recyclerView.getLayoutManager() != null && this.fragment.rangeEnd >= 0) {
                    // viewCreated is cleared after the scroll, so later emissions keep the user's
                    // position; rangeEnd is used as the adapter position and rangeStart as the
                    // offset from the top.
                    if (this.fragment.viewCreated) {
                        ((LinearLayoutManager) this.fragment.recyclerView.getLayoutManager())
                                .scrollToPositionWithOffset(this.fragment.rangeEnd,
                                        this.fragment.rangeStart);
                        this.fragment.viewCreated = false;
                    }
                }

        }
    }
}
