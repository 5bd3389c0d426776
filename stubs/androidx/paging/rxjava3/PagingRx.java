// Stand-in for paging 3's RxJava 3 helpers (androidx.paging.rxjava3.PagingRx), which no registry serves.
package androidx.paging.rxjava3;

import androidx.paging.Pager;
import androidx.paging.PagingData;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class PagingRx {

    private PagingRx() {
    }

    public static <Key, Value> Observable<PagingData<Value>> getObservable(Pager<Key, Value> pager) {
        return pager.observable();
    }

    public static <Key, Value> Flowable<PagingData<Value>> getFlowable(Pager<Key, Value> pager) {
        return pager.observable().toFlowable(BackpressureStrategy.LATEST);
    }

    /** Shares one load among subscribers and replays the latest list, until scope ends. */
    public static <T> Observable<PagingData<T>> cachedIn(Observable<PagingData<T>> observable, CoroutineScope scope) {
        return observable.replay(1).autoConnect(1, connection -> disposeWith(scope, connection));
    }

    /** Shares one load among subscribers and replays the latest list, until scope ends. */
    public static <T> Flowable<PagingData<T>> cachedIn(Flowable<PagingData<T>> flowable, CoroutineScope scope) {
        return flowable.replay(1).autoConnect(1, connection -> disposeWith(scope, connection));
    }

    private static void disposeWith(CoroutineScope scope, Disposable connection) {
        Job job = scope.getCoroutineContext().get(Job.Key);
        if (job != null) {
            job.invokeOnCompletion(cause -> {
                connection.dispose();
                return Unit.INSTANCE;
            });
        }
    }
}
