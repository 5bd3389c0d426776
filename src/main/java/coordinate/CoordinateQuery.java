/*
 * Runs its RoomSQLiteQuery against the DAO's database each time call is invoked, always closing
 * the cursor, and keeps the query until this object is collected. The result is an Object: a Long
 * for kind 1 and a List of ArticleItem for any other kind. Callers therefore cast according to the
 * kind they built.
 */
package coordinate;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import squareToggleButton.ArticleItem;

/**
 * The coordinate queries, run again on each change of the table: kind 0 maps every row to an
 * ArticleItem, kind 1 returns the count in the first column.
 */
public final class CoordinateQuery implements Callable<Object> {
    public final CoordinateDao dao;
    public final RoomSQLiteQuery query;
    public final int kind;

    public CoordinateQuery(CoordinateDao dao, RoomSQLiteQuery query, int kind) {
        this.dao = dao;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public Object call() {
        Cursor cursor = DBUtil.query(dao.database, query, false);
        try {
            if (kind == 1) {
                // An empty result yields 0L rather than reading a row that is not there.
                return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
            }
            // Columns are found by name once, before the loop. A query of this kind must return
            // all nine columns, or getColumnIndexOrThrow throws IllegalArgumentException.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int groupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int address = CursorUtil.getColumnIndexOrThrow(cursor, "location_name");
            int lng = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            int lat = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int lngStr = CursorUtil.getColumnIndexOrThrow(cursor, "lng_str");
            int latStr = CursorUtil.getColumnIndexOrThrow(cursor, "lat_str");
            int elevationStr = CursorUtil.getColumnIndexOrThrow(cursor, "elevation_str");
            // Sized to the row count so the list does not have to grow while it fills.
            List<ArticleItem> items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ArticleItem item = new ArticleItem();
                item.id = cursor.getLong(id);
                item.groupId = cursor.getLong(groupId);
                // A NULL text column comes back as null.
                item.name = cursor.getString(name);
                item.address = cursor.getString(address);
                item.x = cursor.getDouble(lng);
                item.y = cursor.getDouble(lat);
                item.convertedLongitudeStr = cursor.getString(lngStr);
                item.convertedLatitudeStr = cursor.getString(latStr);
                item.convertedAltitudeStr = cursor.getString(elevationStr);
                items.add(item);
            }
            return items;
        } finally {
            // Runs for both kinds, and also when mapping throws.
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // The query is not released in call, so call can run more than once; the query goes back
        // to Room only when this callable is collected.
        query.release();
    }
}
