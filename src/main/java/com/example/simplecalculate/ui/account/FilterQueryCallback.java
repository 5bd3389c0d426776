package com.example.simplecalculate.ui.account;

import java.util.List;

import account.stats.AccountListAdapter;
import app.ui.callbacks.MultiListener;
import theme.ThemeColors;

/**
 * Receives the filter query result and shows it in the FilterDataFragment held by holder.target.
 */
public final class FilterQueryCallback implements d3.j_2 {
    public final AccountViewModel2 viewModel;
    public final MultiListener holder;

    public FilterQueryCallback(AccountViewModel2 viewModel, MultiListener holder) {
        this.viewModel = viewModel;
        this.holder = holder;
    }

    @Override
    public final void a(Throwable e) {
        // On error the fragment keeps its previous items and adapter.
        k5.b_2.a.a("按照年月日查询数据库出现错误", new Object[0]);
    }

    @Override
    public final void b(Object o) {
        // The result must be a List, and holder.target must be a FilterDataFragment, or the casts
        // throw.
        List items = (List) o;
        Object[] objArr = new Object[] { Integer.valueOf(items.size()) };
        k5.b_2.a.a("筛选点击查询成功条数：%s", objArr);
        FilterDataFragment fragment = (FilterDataFragment) holder.target;
        fragment.items = items;
        // Mode 1 shows the category grouping. Every other mode shows the type grouping.
        if (fragment.accountTagMode == 1) {
            fragment.recyclerView.setAdapter(fragment.categoryAdapter);
            AccountListAdapter adapter = fragment.categoryAdapter;
            List list = fragment.items;
            adapter.items = ThemeColors.buildCategoryItems(fragment.requireContext(), list);
            adapter.d();
            fragment.categoryAdapter.d();
            return;
        }
        fragment.recyclerView.setAdapter(fragment.typeAdapter);
        AccountListAdapter adapter2 = fragment.typeAdapter;
        List list2 = fragment.items;
        adapter2.items = ThemeColors.buildTypeItems(fragment.requireContext(), list2);
        adapter2.d();
        fragment.typeAdapter.d();
    }

    @Override
    public final void c(e3.c_2 disposable) {
        // Registering the subscription here lets it be disposed together with the view model's
        // other subscriptions.
        this.viewModel.disposables.a(disposable);
    }
}
