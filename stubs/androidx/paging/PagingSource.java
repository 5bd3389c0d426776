// Stand-in for paging 3's PagingSource (androidx.paging), which no registry serves: loads the pages of a
// list by key. Once invalidated, a source loads no more and its pager starts a new one; this stand-in
// calls load on the pager's thread and takes its result at once.
package androidx.paging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class PagingSource<Key, Value> {

    private final AtomicBoolean invalid = new AtomicBoolean();
    private final List<Function0<Unit>> onInvalidatedCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Here load returns its result directly, where paging 3 declares it as a suspending Kotlin
     * function; this stub also has no getRefreshKey to implement.
     */
    public abstract LoadResult<Key, Value> load(LoadParams<Key> params);

    public final boolean getInvalid() {
        return invalid.get();
    }

    /** Marks this source invalid and runs the callbacks, once. */
    public final void invalidate() {
        if (invalid.compareAndSet(false, true)) {
            for (Function0<Unit> callback : onInvalidatedCallbacks) {
                callback.invoke();
            }
        }
    }

    /**
     * A callback registered after invalidate is only stored here, while paging 3 runs it at once
     * on a source that is already invalid.
     */
    public final void registerInvalidatedCallback(Function0<Unit> onInvalidatedCallback) {
        onInvalidatedCallbacks.add(onInvalidatedCallback);
    }

    /** What to load: the page at key (null for the first), of loadSize items. */
    public static final class LoadParams<Key> {

        private final Key key;
        private final int loadSize;

        LoadParams(Key key, int loadSize) {
            this.key = key;
            this.loadSize = loadSize;
        }

        public Key getKey() {
            return key;
        }

        public int getLoadSize() {
            return loadSize;
        }
    }

    public abstract static class LoadResult<Key, Value> {

        LoadResult() {
        }

        /**
         * A loaded page, with the keys of the pages before and after it (null at either end); this
         * stand-in loads forwards only, so it needs no key before.
         */
        public static final class Page<Key, Value> extends LoadResult<Key, Value> {

            private final List<Value> data;
            private final Key nextKey;

            public Page(List<Value> data, Key prevKey, Key nextKey) {
                this.data = data;
                this.nextKey = nextKey;
            }

            public List<Value> getData() {
                return data;
            }

            public Key getNextKey() {
                return nextKey;
            }
        }
    }
}
