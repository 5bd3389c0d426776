// Stand-in for room-paging's LimitOffsetPagingSource (androidx.room.paging), which no registry serves: a
// PagingSource over a Room query, paged with LIMIT and OFFSET, that is invalidated when one of its tables
// changes. A DAO gives it the query and turns the cursor's rows into items.
package androidx.room.paging;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.List;
import java.util.Set;

import kotlin.Unit;

public abstract class LimitOffsetPagingSource<Value> extends PagingSource<Integer, Value> {

    private final RoomSQLiteQuery sourceQuery;
    private final RoomDatabase db;

    protected LimitOffsetPagingSource(RoomSQLiteQuery sourceQuery, RoomDatabase db, String... tables) {
        this.sourceQuery = sourceQuery;
        this.db = db;
        InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tables) {
            @Override
            public void onInvalidated(Set<String> changedTables) {
                invalidate();
            }
        };
        db.getInvalidationTracker().addObserver(observer);
        registerInvalidatedCallback(() -> {
            db.getInvalidationTracker().removeObserver(observer);
            return Unit.INSTANCE;
        });
    }

    /** Loads the page at the offset in the key (0 when null). */
    @Override
    public LoadResult<Integer, Value> load(LoadParams<Integer> params) {
        int offset = params.getKey() == null ? 0 : params.getKey();
        int argCount = sourceQuery.getArgCount() + 2;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM ( " + sourceQuery.getSql() + " ) LIMIT ? OFFSET ?", argCount);
        query.copyArgumentsFrom(sourceQuery);
        query.bindLong(argCount - 1, params.getLoadSize());
        query.bindLong(argCount, offset);
        // Only the page's rows are queried here; room-paging's source also counts all rows to give
        // placeholder counts, and returns an Invalid result when its tables change during a load.
        try (Cursor cursor = db.query(query, null)) {
            List<Value> data = convertRows(cursor);
            return new LoadResult.Page<>(data, offset == 0 ? null : Math.max(0, offset - params.getLoadSize()),
                    data.size() < params.getLoadSize() ? null : offset + data.size());
        } finally {
            query.release();
        }
    }

    protected abstract List<Value> convertRows(Cursor cursor);
}
