/*
 * Handles the confirm buttons of three dialogs, chosen by mode. Mode 0 runs a DateQuery in mode 0
 * for a countdown entry, and mode 1 runs a FavoriteQuery in mode 0 for a favorite record. Each
 * runs on the io scheduler, reports on the main thread to a DispatchCallback, and dismisses the
 * dialog right after subscribing. Mode 2 saves an EditText's text as a history record's note,
 * reloads the list and closes the dialog.
 */
package com.example.simplecalculate.ui.date;

import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.calculator.BaseCalcFragment;
import daterepo.DateQuery;
import daterepo.DateRepository;
import app.ui.picker.DispatchCallback;
import favoriterepo.FavoriteQuery;
import favorites.FavoriteHistoryRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import timber.log.Timber;
import util.AppUtils;

import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.date.data.DateData;
import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;
import com.example.simplecalculate.ui.history.HistoryFragment;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

import java.util.Objects;

final public class DialogConfirmClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseCalcFragment owner;
    /**
     * Typed as Object because it holds a DateData, a FavoriteHistoryData or an EditText, depending
     * on mode.
     */
    public final Object payload;
    public final int position;
    public final AlertDialog dialog;

    /**
     * The parameter named mode is stored as the list position, and mode2 selects the branch.
     */
    public DialogConfirmClickListener(BaseCalcFragment baseCalcFragment, Parcelable parcelable, int mode, AlertDialog alertDialog2, int mode2) {
        this.mode = mode2;
        this.owner = baseCalcFragment;
        this.payload = parcelable;
        this.position = mode;
        this.dialog = alertDialog2;
    }

    /**
     * Always sets mode 2, the note editor of HistoryFragment, where position indexes its records
     * list.
     */
    public DialogConfirmClickListener(HistoryFragment historyFragment, int mode, EditText editText, AlertDialog alertDialog2) {
        this.mode = 2;
        this.owner = historyFragment;
        this.position = mode;
        this.payload = editText;
        this.dialog = alertDialog2;
    }

    public final void onClick(View view) {
        int i = this.mode;
        AppCompatDialog actionDialog = this.dialog;
        Object obj = this.payload;
        BaseCalcFragment baseCalcFragment = this.owner;
        switch (i) {
            case 0:
                // These casts assume the first constructor was given a CountdownHomeFragment and a
                // DateData for this mode.
                CountdownHomeFragment countdownHomeFragment = (CountdownHomeFragment) baseCalcFragment;
                DateData dateData = (DateData) obj;
                DateRepository dateRepository = countdownHomeFragment.viewModel.repository;
                dateRepository.getClass();
                DateQuery dateQuery = new DateQuery(dateRepository, dateData, 0);
                Completable completable = Completable.fromCallable(dateQuery).subscribeOn(Schedulers.io());
                Scheduler scheduler = AndroidSchedulers.mainThread();
                DispatchCallback dispatchCallback = new DispatchCallback(1, countdownHomeFragment);
                Objects.requireNonNull(dispatchCallback, "observer is null");
                // A NullPointerException is rethrown unchanged. Any other non-fatal throwable goes
                // to RxJavaPlugins and is rethrown as a NullPointerException with it as cause,
                // matching Completable.subscribe.
                try {
                    completable.observeOn(scheduler).subscribe(dispatchCallback);
                } catch (NullPointerException e10) {
                    throw e10;
                } catch (Throwable th) {
                    Exceptions.throwIfFatal(th);
                    RxJavaPlugins.onError(th);
                    NullPointerException nullPointerException = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                    nullPointerException.initCause(th);
                    throw nullPointerException;
                }
                // Dismissal happens right after subscribing, so the dialog closes without waiting
                // for the database work to finish.
                actionDialog.dismiss();
                return;

            case 1:
                FavoriteHistoryFragment favoriteHistoryFragment = (FavoriteHistoryFragment) baseCalcFragment;
                FavoriteHistoryData favoriteHistoryData = (FavoriteHistoryData) obj;
                int i2 = FavoriteHistoryFragment.DEFAULT_VALUE;
                favoriteHistoryFragment.getClass();
                Timber.d("执行点击删除事件");
                FavoriteHistoryRepository favoriteRepository = favoriteHistoryFragment.viewModel.repository;
                favoriteRepository.getClass();
                FavoriteQuery favoriteQuery = new FavoriteQuery(favoriteRepository, favoriteHistoryData, 0);
                // Same flow as mode 0, using the favorites repository and DispatchCallback mode 2.
                Completable completable2 = Completable.fromCallable(favoriteQuery).subscribeOn(Schedulers.io());
                Scheduler scheduler2 = AndroidSchedulers.mainThread();
                DispatchCallback dispatchCallback2 = new DispatchCallback(2, favoriteHistoryFragment);
                Objects.requireNonNull(dispatchCallback2, "observer is null");
                try {
                    completable2.observeOn(scheduler2).subscribe(dispatchCallback2);
                } catch (NullPointerException e11) {
                    throw e11;
                } catch (Throwable th2) {
                    Exceptions.throwIfFatal(th2);
                    RxJavaPlugins.onError(th2);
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
                // The keyboard is hidden before the text is read, so it is already gone when the
                // dialog closes.
                AppUtils.hideKeyboard(historyFragment.requireContext(), view);
                String obj2 = editText.getText().toString();
                DataBaseCalculate dataBaseCalculate = (DataBaseCalculate) historyFragment.records.get(this.position);
                // A null string falls back to empty, so the stored note is never null.
                dataBaseCalculate.setNoteStr(obj2 == null ? "" : obj2);
                // The record is updated by its own id. Then the list is reloaded, and after that
                // the adapter's empty state is updated, so that state reflects the reloaded
                // records.
                dataBaseCalculate.update(dataBaseCalculate.getId());
                historyFragment.loadRecords();
                historyFragment.adapter.updateEmptyState();
                actionDialog.dismiss();
                return;
        }
    }
}
