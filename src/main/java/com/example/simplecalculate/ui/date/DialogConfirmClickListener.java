package com.example.simplecalculate.ui.date;

import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import app.calculator.BaseCalcFragment;
import completable.CallableTask;
import completable.ScheduledObserver;
import daterepo.DateQuery;
import daterepo.DateRepository;
import dialog.ActionDialog;
import dialog.AlertDialog2;
import app.ui.picker.DispatchCallback;
import errors.RxPlugins;
import favoriterepo.FavoriteQuery;
import favoriterepo.FavoriteRepository;
import logging.Log2;
import reactivecore.TaskScheduler;
import schedulers.SchedulerProvider;
import uithread.MainSchedulers;
import utils.AppUtils;

import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.date.data.DateData;
import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;
import com.example.simplecalculate.ui.history.HistoryFragment;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

import java.util.Objects;

/**
 * Confirm button for three dialogs. Mode 0 runs a DateQuery for a countdown date, mode 1 runs a
 * FavoriteQuery for a favorite item, and any other mode saves the text of an EditText as a note.
 */
final public class DialogConfirmClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseCalcFragment owner;
    public final Object payload;
    public final int position;
    public final AlertDialog2 dialog;

    /**
     * The third parameter is stored as position despite its name; the last parameter selects the
     * branch.
     */
    public DialogConfirmClickListener(BaseCalcFragment baseCalcFragment, Parcelable parcelable, int mode, AlertDialog2 alertDialog2, int mode2) {
        this.mode = mode2;
        this.owner = baseCalcFragment;
        this.payload = parcelable;
        this.position = mode;
        this.dialog = alertDialog2;
    }

    /**
     * Note variant: mode is always 2, so onClick takes the default branch with the EditText as
     * payload.
     */
    public DialogConfirmClickListener(HistoryFragment historyFragment, int mode, EditText editText, AlertDialog2 alertDialog2) {
        this.mode = 2;
        this.owner = historyFragment;
        this.position = mode;
        this.payload = editText;
        this.dialog = alertDialog2;
    }

    public final void onClick(View view) {
        int i = this.mode;
        ActionDialog actionDialog = this.dialog;
        Object obj = this.payload;
        BaseCalcFragment baseCalcFragment = this.owner;
        switch (i) {
            case 0:
                CountdownHomeFragment countdownHomeFragment = (CountdownHomeFragment) baseCalcFragment;
                DateData dateData = (DateData) obj;
                DateRepository dateRepository = countdownHomeFragment.viewModel.liveData.repository;
                dateRepository.getClass();
                DateQuery dateQuery = new DateQuery(dateRepository, dateData, 0);
                // The query runs on SchedulerProvider.io; DispatchCallback(1, fragment) receives
                // the outcome on the main thread.
                com.bumptech.glide.c_2 completable = new CallableTask(dateQuery).h0(SchedulerProvider.io);
                TaskScheduler scheduler = MainSchedulers.mainThread();
                DispatchCallback dispatchCallback = new DispatchCallback(1, countdownHomeFragment);
                Objects.requireNonNull(dispatchCallback, "observer is null");
                try {
                    // Same error path as elsewhere: a NullPointerException is rethrown as is, and
                    // other throwables are reported, then wrapped in a NullPointerException.
                    completable.f0(new ScheduledObserver(dispatchCallback, scheduler));
                } catch (NullPointerException e10) {
                    throw e10;
                } catch (Throwable th) {
                    RxPlugins.throwIfFatal(th);
                    RxPlugins.onError(th);
                    NullPointerException nullPointerException = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                    nullPointerException.initCause(th);
                    throw nullPointerException;
                }
                // The dialog closes as soon as the query is started, not when it finishes.
                actionDialog.dismiss();
                return;

            case 1:
                FavoriteHistoryFragment favoriteHistoryFragment = (FavoriteHistoryFragment) baseCalcFragment;
                FavoriteHistoryData favoriteHistoryData = (FavoriteHistoryData) obj;
                int i2 = FavoriteHistoryFragment.DEFAULT_VALUE;
                favoriteHistoryFragment.getClass();
                Log2.logger.debug("执行点击删除事件", new Object[0]);
                FavoriteRepository favoriteRepository = favoriteHistoryFragment.viewModel.liveData.repository;
                favoriteRepository.getClass();
                FavoriteQuery favoriteQuery = new FavoriteQuery(favoriteRepository, favoriteHistoryData, 0);
                // Same pattern as the countdown branch, with DispatchCallback(2, fragment) on the
                // main thread.
                com.bumptech.glide.c_2 completable2 = new CallableTask(favoriteQuery).h0(SchedulerProvider.io);
                TaskScheduler scheduler2 = MainSchedulers.mainThread();
                DispatchCallback dispatchCallback2 = new DispatchCallback(2, favoriteHistoryFragment);
                Objects.requireNonNull(dispatchCallback2, "observer is null");
                try {
                    completable2.f0(new ScheduledObserver(dispatchCallback2, scheduler2));
                } catch (NullPointerException e11) {
                    throw e11;
                } catch (Throwable th2) {
                    RxPlugins.throwIfFatal(th2);
                    RxPlugins.onError(th2);
                    NullPointerException nullPointerException2 = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                    nullPointerException2.initCause(th2);
                    throw nullPointerException2;
                }
                actionDialog.dismiss();
                return;

            default:
                HistoryFragment historyFragment = (HistoryFragment) baseCalcFragment;
                EditText editText = (EditText) obj;
                int i3 = HistoryFragment.DEFAULT_VALUE;
                // The keyboard is hidden before the note text is read.
                AppUtils.hideKeyboard(historyFragment.requireContext(), view);
                String obj2 = editText.getText().toString();
                // position must be a valid index into records, or get throws.
                DataBaseCalculate dataBaseCalculate = (DataBaseCalculate) historyFragment.records.get(this.position);
                // A null text is stored as an empty string.
                dataBaseCalculate.setNoteStr(obj2 == null ? "" : obj2);
                // The record is saved under its own id. The records are then reloaded before the
                // adapter is notified.
                dataBaseCalculate.update(dataBaseCalculate.getId());
                historyFragment.loadRecords();
                historyFragment.adapter.notifyChanged();
                actionDialog.dismiss();
                return;
        }
    }
}
