/*
 * Receives query results for the account view model and publishes each list into one of its
 * LiveData fields, chosen by kind and by position. Every subscription is added to the view model's
 * disposables, so clearing them stops delivery. Kind 2 also turns balances into tree entries and
 * starts the per-category child chain through loadDailyTotals, which ChildQueryCallback continues.
 * Errors and completion are ignored, so a failed query leaves the previous value in place.
 */
package com.example.simplecalculate.ui.account;

import com.example.simplecalculate.data.AccountBalance;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import atanInverseButton.MenuEntry;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import timber.log.Timber;

public final class AccountListCallback implements Observer {
    /**
     * Selects the target pair: 0 gives year and month totals, 1 gives daily and yearly category
     * totals, 2 gives income and expense entries, and any other value gives the account list and
     * options.
     */
    public final int kind;
    public final AccountViewModel2 viewModel;
    /**
     * 0 picks the first field of the pair and any other value picks the second; for kind 2 this
     * also means income (0) or expense.
     */
    public final int position;

    public AccountListCallback(AccountViewModel2 viewModel, int position, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.position = position;
    }

    @Override
    public final void onError(Throwable e) {}

    @Override
    public final void onComplete() {}

    @Override
    public final void onSubscribe(Disposable disposable) {
        switch (kind) {
            case 0:
                    viewModel.disposables.add(disposable);
                    return;
            case 1:
                    viewModel.disposables.add(disposable);
                    return;
            case 2:
                    viewModel.disposables.add(disposable);
                    return;
            default:
                    viewModel.disposables.add(disposable);
                    return;
        }
    }


    /**
     * Each target LiveData is created on first use. setValue must be called on the main thread, so
     * the source has to deliver results there.
     */
    public final void dispatchResult(List list) {
        switch (kind) {
            case 0:
                if (position == 0) {
                    if (viewModel.yearTotals == null) {
                        viewModel.yearTotals = new androidx.lifecycle.MutableLiveData();
                    }
                    viewModel.yearTotals.setValue(list);
                } else {
                    if (viewModel.monthTotals == null) {
                        viewModel.monthTotals = new androidx.lifecycle.MutableLiveData();
                    }
                    viewModel.monthTotals.setValue(list);
                }
                return;
            case 1:
                if (position == 0) {
                    if (viewModel.dailyTotals == null) {
                        viewModel.dailyTotals = new androidx.lifecycle.MutableLiveData();
                    }
                    viewModel.dailyTotals.setValue(list);
                } else {
                    if (viewModel.yearlyCategoryTotals == null) {
                        viewModel.yearlyCategoryTotals = new androidx.lifecycle.MutableLiveData();
                    }
                    viewModel.yearlyCategoryTotals.setValue(list);
                }
                return;
            case 2:
                if (position == 0) {
                    if (viewModel.incomeTotals == null) {
                        viewModel.incomeTotals = new androidx.lifecycle.MutableLiveData();
                    }
                } else {
                    if (viewModel.expenseTotals == null) {
                        viewModel.expenseTotals = new androidx.lifecycle.MutableLiveData();
                    }
                }
                // A null result becomes an empty list, so the side is still cleared and the child
                // chain still starts.
                List<AccountBalance> balance = list == null ? new ArrayList<>() : list;
                List<MenuEntry> newList = new ArrayList<>();
                for (AccountBalance item : balance) {
                    String key = item.categoryId;
                    long value = item.amount;
                    // Children start empty, and ChildQueryCallback fills them in one category at a
                    // time.
                    List empty = new ArrayList<>();
                    MenuEntry entry = new MenuEntry();
                    entry.name = key;
                    entry.total = value;
                    entry.children = empty;
                    newList.add(entry);
                }
                if (position == 0) {
                    viewModel.incomeTotals.setValue(newList);
                } else {
                    viewModel.expenseTotals.setValue(newList);
                }
                // Starts the child query at index 0 for this side only after the parent entries
                // are published, because ChildQueryCallback looks the entries up in that LiveData
                // value.
                viewModel.loadDailyTotals(position, 0);
                return;
            default:
                // The whole list is serialised to JSON only for the debug log.
                Object[] objArr0 = {new Gson().toJson(list)};
                Timber.d("查询数据库每年各类的费用总额 内容：%s", objArr0);
                if (viewModel.accountList == null) {
                    viewModel.accountList = new androidx.lifecycle.MutableLiveData();
                }
                if (viewModel.accountOptions == null) {
                    viewModel.accountOptions = new androidx.lifecycle.MutableLiveData();
                }
                List data = list == null ? new ArrayList<>() : list;
                if (position == 0) {
                    viewModel.accountList.setValue(data);
                } else {
                    viewModel.accountOptions.setValue(data);
                }
                return;
        }
    }

    @Override
    public final void onNext(Object o) {
        // Each emission must be a List; any other type throws ClassCastException here.
        dispatchResult((List) o);
    }
}
