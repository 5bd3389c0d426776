/*
 * Saves edits from the date edit dialog. It runs a DateQuery in mode 1 for the changed entry on
 * the io scheduler. On the main thread, DateUpdateCallback then refreshes the card at the stored
 * position.
 */
package com.example.simplecalculate.ui.date;

import daterepo.DateQuery;
import daterepo.DateRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.example.simplecalculate.ui.date.data.DateData;

import java.util.Objects;

final public class DateSaveCallback implements DateSelectListener {
    public final CountdownHomeFragment host;
    /**
     * Adapter position of the edited card, fixed when the dialog opened and passed to
     * DateUpdateCallback for notifyItemChanged.
     */
    public final int position;

    public DateSaveCallback(CountdownHomeFragment countdownHomeFragment, int i) {
        this.host = countdownHomeFragment;
        this.position = i;
    }

    public final void saveDate(DateData dateData) {
        CountdownHomeFragment countdownHomeFragment = host;
        countdownHomeFragment.getClass();
        // A null entry fails here with NullPointerException, before any database work starts.
        Objects.requireNonNull(dateData);
        DateRepository dateRepository = countdownHomeFragment.viewModel.repository;
        dateRepository.getClass();
        DateQuery dateQuery = new DateQuery(dateRepository, dateData, 1);
        Completable completable = Completable.fromCallable(dateQuery).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        DateUpdateCallback callback = new DateUpdateCallback(countdownHomeFragment, dateData, position, 0);
        Objects.requireNonNull(callback, "observer is null");
        // Same error contract as Completable.subscribe. A NullPointerException passes through;
        // other non-fatal throwables are reported to RxJavaPlugins and rethrown as a
        // NullPointerException that carries the cause.
        try {
            completable.observeOn(scheduler).subscribe(callback);
        } catch (NullPointerException e10) {
            throw e10;
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            RxJavaPlugins.onError(th);
            NullPointerException nullPointerException = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
    }
}
