/*
 * Wraps one RoomDatabase with an InsertAdapter and two SharedStatements, one for delete and one
 * for update, and builds paging sources over date_data. Updates reuse the insert adapter's
 * binding, so the insert column order also fixes the order of the update's parameters. Both fixed
 * queries go through query, which maps each row to a DateData.
 */
package datedao;

import adapter.InsertAdapter;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import binaryModeButton.SharedStatement;

import com.example.simplecalculate.ui.date.data.DateData;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO of the date_data table: inserts (DaoCallable kind 1), updates and deletes countdowns,
 * and pages them by group.
 */
public final class DateDataDao {
    public final RoomDatabase database;
    public final InsertAdapter adapter;
    public final SharedStatement deleteStatement;
    public final SharedStatement updateStatement;

    public DateDataDao(RoomDatabase database, int kind) {
        this.database = database;
        // The kind is only passed on to InsertAdapter.
        this.adapter = new InsertAdapter(this, database, kind);
        this.deleteStatement = new SharedStatement(database, 2);
        this.updateStatement = new SharedStatement(database, 3);
    }

    public final void delete(DateData data) {
        // Each write acquires the shared statement, binds the id or the row, then executes it.
        SupportSQLiteStatement statement = deleteStatement.acquire();
        statement.bindLong(1, data.getId());
        deleteStatement.execute(statement);
    }

    public final void update(DateData data) {
        SupportSQLiteStatement statement = updateStatement.acquire();
        // Fills parameters 1 to 15 in the insert's column order, so the update SQL must list the
        // same columns in that order and take the id as parameter 16. For a row with id 7, the
        // value bound at 16 is 7.
        adapter.bind(statement, data);
        statement.bindLong(16, data.getId());
        updateStatement.execute(statement);
    }

    /**
     * The built-in countdowns (group 0), in id order.
     */
    public final PagingSource<Integer, DateData> getDefaultDates() {
        // The group is written into the SQL itself, so the query is acquired with 0 arguments.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM date_data WHERE groupId = 0 ORDER BY id", 0));
    }

    /**
     * The user's countdowns (group 20240001), pinned first, then newest first.
     */
    public final PagingSource<Integer, DateData> getUserDates() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM date_data WHERE groupId = 20240001 ORDER BY topTag DESC, id DESC", 0));
    }

    public final PagingSource<Integer, DateData> query(RoomSQLiteQuery query) {
        // LimitOffsetPagingSource pages with LIMIT and OFFSET and invalidates itself when the
        // date_data table changes, so a list reloads after delete, update or insert.
        return new LimitOffsetPagingSource<DateData>(query, database, "date_data") {
            @Override
            protected List<DateData> convertRows(Cursor cursor) {
                List<DateData> rows = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    DateData data = new DateData();
                    // Column indexes are looked up by name again for every row; a missing column
                    // throws IllegalArgumentException.
                    data.setId(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
                    data.setGroupId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "groupId")));
                    data.setType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "type")));
                    data.setCycleType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "cycleType")));
                    data.setCycleNumber(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "cycleNumber")));
                    // The three flags are stored as INTEGER, and any non-zero value reads as true.
                    data.setTopTag(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "topTag")) != 0);
                    data.setHidden(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "hidden")) != 0);
                    data.setMinusTag(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "minusTag")) != 0);
                    data.setCountdownName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "countdownName")));
                    data.setTargetDate(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "targetDate")));
                    data.setDistanceTime(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "distanceTime")));
                    data.setDistanceDay(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "distanceDay")));
                    data.setMemoText(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "memoText")));
                    data.setImagePath(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "imagePath")));
                    data.setThemeColor(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "themeColor")));
                    rows.add(data);
                }
                return rows;
            }
        };
    }
}
