/*
 * Reports the outcome of an account write (update, delete or insert, chosen by kind) and adds its
 * subscription to the view model's disposables. Only a completed delete changes state: it reloads
 * the year totals and the category and month totals for the current account year. Every other
 * outcome only logs the payload as JSON.
 */
package com.example.simplecalculate.ui.account;

import com.example.simplecalculate.data.Account;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import timber.log.Timber;

/**
 * kind: 0 更新, 1 删除, 其他 插入
 */
public final class AccountSaveCallback implements CompletableObserver {
    public final int kind;
    public final AccountViewModel2 viewModel;
    /**
     * An Account for kinds 0 and 1 and an Account array for any other kind; the casts in both
     * callbacks throw otherwise.
     */
    public final Object payload;

    public AccountSaveCallback(AccountViewModel2 viewModel, Object payload, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.payload = payload;
    }

    @Override
    public final void onError(Throwable e) {
        switch (kind) {
            case 0:
                Object[] objArr3 = {new Gson().toJson((Account) payload)};
                Timber.d("更新账本数据库出现错误%s", objArr3);
                return;
            case 1:
                Object[] objArr2 = {new Gson().toJson((Account) payload)};
                Timber.d("更新账本数据库出现错误%s", objArr2);
                return;
            default:
                Object[] objArr1 = {new Gson().toJson((Account[]) payload)};
                Timber.d("插入账本数据库成功%s", objArr1);
                return;
        }
    }

    @Override
    public final void onComplete() {
        switch (kind) {
            case 0:
                Object[] objArr3 = {new Gson().toJson((Account) payload)};
                Timber.d("更新账本数据库成功%s", objArr3);
                return;
            case 1:
                // Reloads year totals for arguments 0 and 1, then the category and month totals
                // for the year that getAccountYear2 returns.
                viewModel.loadYearTotals(0);
                viewModel.loadYearTotals(1);
                viewModel.loadCategoryTotalsForBoth(viewModel.getAccountYear2());
                viewModel.loadMonthTotalsForBoth(viewModel.getAccountYear2());
                Object[] objArr2 = {new Gson().toJson((Account) payload)};
                Timber.d("删除账本数据库成功%s", objArr2);
                return;
            default:
                Object[] objArr1 = {new Gson().toJson((Account[]) payload)};
                Timber.d("插入账本数据库成功%s", objArr1);
                return;
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        switch (kind) {
            case 0:
                    viewModel.disposables.add(disposable);
                    return;
            case 1:
                    viewModel.disposables.add(disposable);
                    return;
            default:
                    viewModel.disposables.add(disposable);
                    return;
        }
    }
}
