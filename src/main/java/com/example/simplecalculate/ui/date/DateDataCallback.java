/*
 * Observes countdown-date database writes, and kind decides what each callback does. Kind 0 is an
 * insert started by DateEditDialog, kind 1 is a delete started by DateEditDialog, and any other
 * kind is an insert started by CountdownHomeFragment. onSubscribe hands each subscription to the
 * owner's disposables, and onComplete and onError log the outcome. When a kind-1 delete completes,
 * onComplete resets the entry's id and subscribes a new insert with a kind-0 callback, so an edit
 * runs as a delete followed by an insert.
 */
package com.example.simplecalculate.ui.date;

import androidx.fragment.app.Fragment;

import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.ui.date.data.DateData;
import com.google.gson.Gson;

import datedao.DateDataDao;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import timber.log.Timber;

import java.util.Objects;

public final class DateDataCallback implements CompletableObserver {
    /**
     * Every callback switches on this value, and owner and payload must match it or the casts
     * throw ClassCastException.
     */
    public final int kind;
    /**
     * Cast to DateEditDialog for kinds 0 and 1, and to CountdownHomeFragment for any other kind.
     */
    public final Fragment owner;
    /**
     * A single DateData for kinds 0 and 1, and a DateData array for any other kind.
     */
    public final Object payload;

    public DateDataCallback(Fragment owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onError(Throwable e) {
        int kind = this.kind;
        // Only kind 1 logs the payload as JSON; every other kind logs the fixed insert-failure
        // message at error level, and the throwable itself is never logged.
        switch (kind) {
            case 1:
                Timber.i("倒计时日期数据删除失败:%s", new Gson().toJson((DateData) this.payload));
                return;
            default:
                Timber.e("倒计时日期数据插入失败");
        }
    }

    @Override
    public final void onComplete() {
        int kind = this.kind;
        Object payload = this.payload;
        Fragment owner = this.owner;
        switch (kind) {
            case 0:
                Timber.i("倒计时日期数据插入完成:%s", new Gson().toJson((DateData) payload));
                return;
            case 1:
                DateData dateData = (DateData) payload;
                Timber.i("倒计时日期数据删除完成:%s", new Gson().toJson(dateData));

                // 删除完成后以新 id 重新插入
                dateData.setId(0);
                DateEditDialog dialog = (DateEditDialog) owner;
                DateData[] dateDatas = {dateData};
                DateDataDao dateDao = dialog.viewModel.repository.dateDao;
                DaoCallable daoCallable = new DaoCallable(dateDao, 1, dateDatas);

                Completable completable = Completable.fromCallable(daoCallable)
                        .subscribeOn(Schedulers.io());  // 订阅 IO 线程
                Scheduler scheduler = AndroidSchedulers.mainThread();
                // Kind 0 makes the follow-up insert log its payload when it completes and register
                // its subscription in the same dialog's disposables.
                DateDataCallback observer = new DateDataCallback(dialog, dateData, 0);
                Objects.requireNonNull(observer, "observer is null");
                // A NullPointerException is rethrown as is and throwIfFatal rethrows fatal errors;
                // any other throwable is reported to RxJavaPlugins and rethrown as the cause of a
                // NullPointerException.
                try {
                    completable.observeOn(scheduler).subscribe(observer);
                    return;
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    RxJavaPlugins.onError(e);
                    NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                    npe.initCause(e);
                    throw npe;
                }
            default:
                Timber.i("倒计时日期数据插入完成:%s", new Gson().toJson((DateData[]) payload));
                CountdownHomeFragment fragment = (CountdownHomeFragment) owner;
                // Nothing is posted while the adapter is empty; otherwise a runnable built from
                // this callback runs on gridRecycler after 100 ms.
                if (fragment.cardAdapter.getItemCount() > 0) {
                    fragment.gridRecycler.postDelayed(new androidx.activity.d_2(5, this), 100L);
                }
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        int kind = this.kind;
        Fragment owner = this.owner;
        // Each subscription goes into the owner's CompositeDisposable, so the owner decides when
        // it is disposed.
        switch (kind) {
            case 0:
                ((DateEditDialog) owner).disposables.add(d);
                return;
            case 1:
                ((DateEditDialog) owner).disposables.add(d);
                return;
            default:
                ((CountdownHomeFragment) owner).disposables.add(d);
        }
    }
}
