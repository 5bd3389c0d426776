/*
 * Callback for CountdownHomeFragment that plays three roles. As a DateSelectListener it writes a
 * newly saved entry through the date DAO. As an RxJava Consumer it feeds paged results into one of
 * the fragment's two adapters, depending on mode. As an insets listener it passes the system bars'
 * bottom inset to the grid through applyTopInset.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.paging.PagingData;

import daterepo.DateRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import timber.log.Timber;
import util.AppUtils;

import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.ui.date.data.DateData;

import java.util.Objects;

final public class DateEventHandler implements OnApplyWindowInsetsListener, DateSelectListener, Consumer {
    public final CountdownHomeFragment host;
    public final int mode;

    public DateEventHandler(CountdownHomeFragment countdownHomeFragment, int mode) {
        this.mode = mode;
        this.host = countdownHomeFragment;
    }

    public final void saveDate(DateData dateData) {
        CountdownHomeFragment countdownHomeFragment = this.host;
        countdownHomeFragment.getClass();
        Objects.requireNonNull(dateData);
        // The entry is wrapped in a one-element array because DaoCallable takes an array of
        // entries. The same array is handed to the observer.
        DateData[] dates = {dateData};
        DateRepository dateRepository = countdownHomeFragment.viewModel.repository;
        dateRepository.getClass();
        DaoCallable daoCallable = new DaoCallable(dateRepository.dateDao, 1, dates);
        // The DAO call runs on the io scheduler, and its completion is observed on the main
        // thread, where the fragment's views may be touched.
        Completable completable = Completable.fromCallable(daoCallable).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        DateDataCallback observer = new DateDataCallback(countdownHomeFragment, dates, 2);
        Objects.requireNonNull(observer, "observer is null");
        // Mirrors Completable.subscribe's own contract. A NullPointerException is rethrown as is,
        // and fatal errors propagate. Anything else is reported to the global RxJavaPlugins
        // handler and rethrown wrapped in a NullPointerException with the original as cause.
        try {
            completable.observeOn(scheduler).subscribe(observer);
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

    public final void accept(Object obj) {
        int i = mode;
        CountdownHomeFragment countdownHomeFragment = this.host;
        PagingData result = (PagingData) obj;
        // Mode 2 feeds the card adapter. Any other mode logs, then feeds the label adapter, and
        // skips a null page.
        switch (i) {
            case 2:
                countdownHomeFragment.cardAdapter.submitData(countdownHomeFragment.getLifecycle(), result);
                return;

            default:
                countdownHomeFragment.getClass();
                if (result != null) {
                    Object[] objArr = new Object[0];
                    Timber.d("查询系统自带默认倒计时，成功", objArr);
                    countdownHomeFragment.labelAdapter.submitData(countdownHomeFragment.getLifecycle(), result);
                    return;
                }
                return;
        }
    }

    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsHolder) {
        CountdownHomeFragment countdownHomeFragment = this.host;
        countdownHomeFragment.getClass();
        // Only the system bar insets are read. Returning CONSUMED keeps them from being dispatched
        // further to child views.
        Insets insets = windowInsetsHolder.getInsets(WindowInsetsCompat.Type.systemBars());
        AppUtils.applyTopInset(countdownHomeFragment.gridRecycler, insets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }
}
