package com.example.simplecalculate.ui.date;

import android.os.Parcelable;

import app.calculator.BaseCalcFragment;
import disposal.TaskHandle;
import logging.Log2;
import reactivecore.CompletionObserver;

import com.example.simplecalculate.ui.date.data.DateData;
import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;
import com.google.gson.Gson;

/**
 * Completion observer for an update. Mode 0 expects CountdownHomeFragment with DateData; any other
 * mode expects FavoriteHistoryFragment with FavoriteHistoryData.
 */
final public class DateUpdateCallback implements CompletionObserver {
    public final int mode;
    public final BaseCalcFragment owner;
    public final Parcelable payload;
    public final int position;

    public DateUpdateCallback(BaseCalcFragment baseCalcFragment, Parcelable parcelable, int i, int mode) {
        this.mode = mode;
        this.owner = baseCalcFragment;
        this.payload = parcelable;
        this.position = i;
    }

    /**
     * Failures are only logged and printed; the list is left unchanged.
     */
    public final void onError(Throwable th) {
        Object[] objArr;
        int i = mode;
        switch (i) {
            case 0:
                objArr = new Object[0];
                Log2.logger.error("倒计时日期数据修改失败", objArr);
                th.printStackTrace();
                return;
            default:
                objArr = new Object[0];
                Log2.logger.error("收藏历史数据修改失败", objArr);
                th.printStackTrace();
                return;
        }
    }

    /**
     * The handle is added to the owner's disposables.
     */
    public final void onSubscribe(TaskHandle handle) {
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

    /**
     * On success, the payload is logged as JSON and only the single row at position is notified. A
     * payload of the wrong type throws ClassCastException.
     */
    public final void onSuccess() {
        int i = mode;
        int i2 = this.position;
        BaseCalcFragment baseCalcFragment = this.owner;
        Parcelable parcelable = this.payload;
        switch (i) {
            case 0:
                Object[] objArr = {new Gson().toJson((DateData) parcelable)};
                Log2.logger.debug("倒计时日期数据修改完成:%s", objArr);
                ((CountdownHomeFragment) baseCalcFragment).cardAdapter.listener.notifyRangeChanged(i2, 1, (Object) null);
                return;
            default:
                Object[] objArr2 = {new Gson().toJson((FavoriteHistoryData) parcelable)};
                Log2.logger.debug("收藏历史数据修改完成:%s", objArr2);
                ((FavoriteHistoryFragment) baseCalcFragment).adapter.listener.notifyRangeChanged(i2, 1, (Object) null);
                return;
        }
    }
}
