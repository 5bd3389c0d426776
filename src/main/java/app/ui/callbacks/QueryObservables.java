package app.ui.callbacks;

import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public abstract class QueryObservables {
    public static final Object LOCK = new Object();

    /**
     * Fails at once when the database has no internal query executor. Subscription and the
     * following stages all run on that one executor.
     */
    public static Observable createObservable(RoomDatabase database, String[] tableNames, Callable callable) {
        Executor executor = database.getQueryExecutor();
        if (executor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("internalQueryExecutor");
            throw null;
        }

        Scheduler executorScheduler = Schedulers.from(executor);

        Maybe maybe = Maybe.fromCallable(callable);

        MultiHandler multiHandler = new MultiHandler(tableNames, 0, database);

        Observable observable = Observable.create(multiHandler);
        Observable observable1 = observable.subscribeOn(executorScheduler);
        Observable observable2 = observable1.unsubscribeOn(executorScheduler).observeOn(executorScheduler);
        MultiListener multiListener = new MultiListener(0, maybe);
        return observable2.flatMapMaybe(multiListener);
    }
}
