package com.example.simplecalculate.ui.date;

import completable.CallableTask;
import completable.ScheduledObserver;
import daterepo.DateQuery;
import daterepo.DateRepository;
import errors.RxPlugins;
import reactivecore.TaskScheduler;
import schedulers.SchedulerProvider;
import uithread.MainSchedulers;
import validation.Validator;

import com.example.simplecalculate.ui.date.data.DateData;

import java.util.Objects;

/**
 * Save handler for editing the existing countdown card at position.
 */
final public class DateSaveCallback implements DateSelectListener {
    public final CountdownHomeFragment host;
    public final int position;

    public DateSaveCallback(CountdownHomeFragment countdownHomeFragment, int i) {
        this.host = countdownHomeFragment;
        this.position = i;
    }

    /**
     * After validation, runs DateQuery with mode 1 on SchedulerProvider.io. On the main thread,
     * DateUpdateCallback in mode 0 refreshes only the card at position.
     */
    public final void saveDate(DateData dateData) {
        CountdownHomeFragment countdownHomeFragment = host;
        countdownHomeFragment.getClass();
        Validator.validate(dateData);
        DateRepository dateRepository = countdownHomeFragment.viewModel.liveData.repository;
        dateRepository.getClass();
        DateQuery dateQuery = new DateQuery(dateRepository, dateData, 1);
        com.bumptech.glide.c_2 completable = new CallableTask(dateQuery).h0(SchedulerProvider.io);
        TaskScheduler scheduler = MainSchedulers.mainThread();
        DateUpdateCallback callback = new DateUpdateCallback(countdownHomeFragment, dateData, position, 0);
        Objects.requireNonNull(callback, "observer is null");
        try {
            // A NullPointerException passes through unchanged. Other throwables go through
            // throwIfFatal and RxPlugins.onError, then are wrapped in a NullPointerException so
            // they can leave the method.
            completable.f0(new ScheduledObserver(callback, scheduler));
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
}
