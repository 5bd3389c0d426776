package com.example.simplecalculate.ui.date;

import insets.WindowInsetsHolder;

import insets.InsetsListener;

import paging.DataResult;

import android.view.View;

import callback.ResultConsumer;
import completable.CallableTask;
import completable.ScheduledObserver;
import daterepo.DateRepository;
import errors.RxPlugins;
import geometry.InsetValues;
import logging.Log2;
import reactivecore.TaskScheduler;
import schedulers.SchedulerProvider;
import uithread.MainSchedulers;
import utils.AppUtils;
import validation.Validator;

import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.ui.date.data.DateData;

import java.util.Objects;

/**
 * One object serves three callbacks for CountdownHomeFragment; mode only matters in onResult.
 */
final public class DateEventHandler implements InsetsListener, DateSelectListener, ResultConsumer {
    public final CountdownHomeFragment host;
    public final int mode;

    public DateEventHandler(CountdownHomeFragment countdownHomeFragment, int mode) {
        this.mode = mode;
        this.host = countdownHomeFragment;
    }

    /**
     * Wraps the validated date in a one-element array and runs a DaoCallable over it on
     * SchedulerProvider.io. The DateListObserver gets the same array, with the result delivered on
     * the main thread.
     */
    public final void saveDate(DateData dateData) {
        CountdownHomeFragment countdownHomeFragment = this.host;
        // getClass() here acts only as a null check on the host.
        countdownHomeFragment.getClass();
        Validator.validate(dateData);
        DateData[] dates = {dateData};
        DateRepository dateRepository = countdownHomeFragment.viewModel.liveData.repository;
        dateRepository.getClass();
        DaoCallable daoCallable = new DaoCallable(dateRepository, 1, dates);
        com.bumptech.glide.c_2 completable = new CallableTask(daoCallable).h0(SchedulerProvider.io);
        TaskScheduler scheduler = MainSchedulers.mainThread();
        DateListObserver observer = new DateListObserver(countdownHomeFragment, dates, 2);
        Objects.requireNonNull(observer, "observer is null");
        try {
            // A NullPointerException passes through unchanged. Any other throwable is checked by
            // throwIfFatal, reported to RxPlugins.onError, then wrapped as the cause of a
            // NullPointerException so it can leave this method.
            completable.f0(new ScheduledObserver(observer, scheduler));
        } catch (NullPointerException e10) {
            throw e10;
        } catch (Throwable th) {
            RxPlugins.throwIfFatal(th);
            RxPlugins.onError(th);
            NullPointerException nullPointerException = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
    }

    public final void onResult(Object obj) {
        int i = mode;
        CountdownHomeFragment countdownHomeFragment = this.host;
        DataResult result = (DataResult) obj;
        // Mode 2 feeds the card adapter. Every other mode feeds the label adapter and ignores a
        // null result.
        switch (i) {
            case 2:
                countdownHomeFragment.cardAdapter.submitData(countdownHomeFragment.getLifecycle(), result);
                return;

            default:
                countdownHomeFragment.getClass();
                if (result != null) {
                    Object[] objArr = new Object[0];
                    Log2.logger.debug("查询系统自带默认倒计时，成功", objArr);
                    countdownHomeFragment.labelAdapter.submitData(countdownHomeFragment.getLifecycle(), result);
                    return;
                }
                return;
        }
    }

    public final WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder windowInsetsHolder) {
        CountdownHomeFragment countdownHomeFragment = this.host;
        countdownHomeFragment.getClass();
        // Only the bottom value of these insets is used, passed to applyTopInset for the grid.
        // CONSUMED is returned instead of the incoming holder.
        InsetValues insets = windowInsetsHolder.impl.getInsets(16);
        AppUtils.applyTopInset(countdownHomeFragment.gridRecycler, insets.bottom);
        return WindowInsetsHolder.CONSUMED;
    }
}
