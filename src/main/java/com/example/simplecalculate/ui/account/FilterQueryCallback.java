/*
 * Delivers a filter query result into a FilterDataFragment reached through the holder's target,
 * and adds its subscription to the view model's disposables. onSuccess stores the list and shows
 * the empty text when nothing matched. It then shows either the category adapter or the type
 * adapter, depending on accountTagMode, and rebuilds that adapter's items from the result.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;

import java.util.List;

import account.stats.AccountListAdapter;
import app.ui.callbacks.MultiListener;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import theme.ThemeColors;
import timber.log.Timber;

public final class FilterQueryCallback implements SingleObserver {
    public final AccountViewModel2 viewModel;
    /**
     * Its target must be a FilterDataFragment whose views have been created, or onSuccess throws.
     */
    public final MultiListener holder;

    public FilterQueryCallback(AccountViewModel2 viewModel, MultiListener holder) {
        this.viewModel = viewModel;
        this.holder = holder;
    }

    @Override
    public final void onError(Throwable e) {
        // Errors are only logged, so the fragment keeps its previous list.
        Timber.d("按照年月日查询数据库出现错误", new Object[0]);
    }

    @Override
    public final void onSuccess(Object o) {
        // Assumes a non-null list, because size is read straight away.
        List items = (List) o;
        Object[] objArr = new Object[] { Integer.valueOf(items.size()) };
        Timber.d("筛选点击查询成功条数：%s", objArr);
        FilterDataFragment fragment = (FilterDataFragment) holder.target;
        fragment.items = items;
        fragment.emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // Adapter items are replaced wholesale rather than diffed, so a full notifyDataSetChanged
        // redraw follows.
        if (fragment.accountTagMode == 1) {
            fragment.recyclerView.setAdapter(fragment.categoryAdapter);
            AccountListAdapter adapter = fragment.categoryAdapter;
            List list = fragment.items;
            adapter.items = ThemeColors.buildCategoryItems(fragment.requireContext(), list);
            adapter.notifyDataSetChanged();
            fragment.categoryAdapter.notifyDataSetChanged();
            return;
        }
        fragment.recyclerView.setAdapter(fragment.typeAdapter);
        AccountListAdapter adapter2 = fragment.typeAdapter;
        List list2 = fragment.items;
        adapter2.items = ThemeColors.buildTypeItems(fragment.requireContext(), list2);
        adapter2.notifyDataSetChanged();
        fragment.typeAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.viewModel.disposables.add(disposable);
    }
}
