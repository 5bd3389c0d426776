/*
 * Observes a completed database update, shared by the countdown and favorites screens through
 * mode. It registers its subscription with the owning fragment's disposables. On success it logs
 * the updated item as JSON and tells the adapter to rebind the stored position; on failure it only
 * logs and prints the stack trace.
 */
package com.example.simplecalculate.ui.date;

import android.os.Parcelable;

import app.calculator.BaseCalcFragment;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import timber.log.Timber;

import com.example.simplecalculate.ui.date.data.DateData;
import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;
import com.google.gson.Gson;

final public class DateUpdateCallback implements CompletableObserver {
    public final int mode;
    public final BaseCalcFragment owner;
    /**
     * Holds a DateData in mode 0 and a FavoriteHistoryData otherwise; onComplete casts to match.
     */
    public final Parcelable payload;
    public final int position;

    public DateUpdateCallback(BaseCalcFragment baseCalcFragment, Parcelable parcelable, int i, int mode) {
        this.mode = mode;
        this.owner = baseCalcFragment;
        this.payload = parcelable;
        this.position = i;
    }

    public final void onError(Throwable th) {
        Object[] objArr;
        int i = mode;
        switch (i) {
            case 0:
                objArr = new Object[0];
                Timber.e("倒计时日期数据修改失败", objArr);
                th.printStackTrace();
                return;
            default:
                objArr = new Object[0];
                Timber.e("收藏历史数据修改失败", objArr);
                th.printStackTrace();
                return;
        }
    }

    public final void onSubscribe(Disposable handle) {
        int i = mode;
        BaseCalcFragment baseCalcFragment = this.owner;
        switch (i) {
            case 0:
                ((CountdownHomeFragment) baseCalcFragment).disposables.add(handle);
                return;
            default:
                ((FavoriteHistoryFragment) baseCalcFragment).disposables.add(handle);
                return;
        }
    }

    public final void onComplete() {
        int i = mode;
        int i2 = this.position;
        BaseCalcFragment baseCalcFragment = this.owner;
        Parcelable parcelable = this.payload;
        switch (i) {
            case 0:
                // Gson serializes the entry only for the debug log line. notifyItemChanged then
                // rebinds just the one row at position i2.
                Object[] objArr = {new Gson().toJson((DateData) parcelable)};
                Timber.d("倒计时日期数据修改完成:%s", objArr);
                ((CountdownHomeFragment) baseCalcFragment).cardAdapter.notifyItemChanged(i2);
                return;
            default:
                Object[] objArr2 = {new Gson().toJson((FavoriteHistoryData) parcelable)};
                Timber.d("收藏历史数据修改完成:%s", objArr2);
                ((FavoriteHistoryFragment) baseCalcFragment).adapter.notifyItemChanged(i2);
                return;
        }
    }
}
