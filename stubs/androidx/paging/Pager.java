// Stand-in for paging 3's Pager (androidx.paging), which no registry serves: a PagingSource from the
// factory loads every page, and the whole list goes out as one PagingData; each time that source is
// invalidated, a new one loads the list again.
package androidx.paging;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class Pager<Key, Value> {

    private final PagingConfig config;
    private final Key initialKey;
    private final Function0<PagingSource<Key, Value>> pagingSourceFactory;

    public Pager(PagingConfig config, Key initialKey, Function0<PagingSource<Key, Value>> pagingSourceFactory) {
        this.config = config;
        this.initialKey = initialKey;
        this.pagingSourceFactory = pagingSourceFactory;
    }

    public Pager(PagingConfig config, Function0<PagingSource<Key, Value>> pagingSourceFactory) {
        this(config, null, pagingSourceFactory);
    }

    /** The stream behind PagingRx: it loads on subscription and after each invalidation. */
    public Observable<PagingData<Value>> observable() {
        return Observable.create(emitter -> load(emitter.serialize()));
    }

    private void load(ObservableEmitter<PagingData<Value>> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        PagingSource<Key, Value> source = pagingSourceFactory.invoke();
        source.registerInvalidatedCallback(() -> {
            load(emitter);
            return Unit.INSTANCE;
        });
        emitter.setCancellable(source::invalidate);
        List<Value> items = new ArrayList<>();
        Key key = initialKey;
        int loadSize = config.initialLoadSize;
        while (!source.getInvalid()) {
            PagingSource.LoadResult<Key, Value> result = source.load(new PagingSource.LoadParams<>(key, loadSize));
            // Every result is cast to Page; paging 3 also handles Error and Invalid results, which
            // this stub does not.
            PagingSource.LoadResult.Page<Key, Value> page = (PagingSource.LoadResult.Page<Key, Value>) result;
            items.addAll(page.getData());
            key = page.getNextKey();
            loadSize = config.pageSize;
            if (key == null) {
                emitter.onNext(new PagingData<>(items));
                return;
            }
        }
    }
}
