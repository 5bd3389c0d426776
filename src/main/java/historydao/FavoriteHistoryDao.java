/*
 * Each write borrows a shared prepared statement, binds the row's fields and executes it. getAll
 * gives the pager a limit/offset source that maps each cursor row into a FavoriteHistoryData. The
 * database, adapter and statements are public fields and must be set before any method runs.
 */
package historydao;

import adapter.InsertAdapter;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import binaryModeButton.SharedStatement;

import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO of the favorite_history_data table: inserts (DaoCallable kind 2), deletes a row
 * (firstStatement), sets a row's describe (secondStatement), pages the rows and tells whether
 * any exists (DaoCallable kind 3).
 */
public final class FavoriteHistoryDao {
    /**
     * getAll also passes this to the paging source so it can watch the table for changes.
     */
    public RoomDatabase database;
    public InsertAdapter adapter;
    public SharedStatement firstStatement;
    public SharedStatement secondStatement;

    public final void delete(FavoriteHistoryData data) {
        SupportSQLiteStatement statement = firstStatement.acquire();
        // The row's id is the only argument; the SQL is held by firstStatement.
        statement.bindLong(1, data.getId());
        firstStatement.execute(statement);
    }

    public final void updateDescribe(FavoriteHistoryData data) {
        SupportSQLiteStatement statement = secondStatement.acquire();
        // The order, describe then id, must match the placeholders in secondStatement's SQL.
        InsertAdapter.bindText(statement, 1, data.getDescribe());
        statement.bindLong(2, data.getId());
        secondStatement.execute(statement);
    }

    /**
     * All favourites, newest first.
     */
    public final PagingSource<Integer, FavoriteHistoryData> getAll() {
        // The query takes no arguments (count 0). The table name passed next makes the source
        // invalidate when favorite_history_data changes, so new favourites appear.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM favorite_history_data ORDER BY id DESC", 0);
        return new LimitOffsetPagingSource<FavoriteHistoryData>(query, database, "favorite_history_data") {
            @Override
            protected List<FavoriteHistoryData> convertRows(Cursor cursor) {
                // Columns are found by name, so the order of columns in the table doesn't matter,
                // but a missing column throws. Rows keep the query's id DESC order.
                List<FavoriteHistoryData> rows = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    FavoriteHistoryData data = new FavoriteHistoryData();
                    data.setId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
                    data.setExpression(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "expression")));
                    data.setDisplayExpression(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "displayExpression")));
                    data.setResult(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "result")));
                    data.setExpressionResult(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "expressionResult")));
                    data.setTimestamp(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "timestamp")));
                    data.setDateTime(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "dateTime")));
                    data.setDescribe(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "describe")));
                    rows.add(data);
                }
                return rows;
            }
        };
    }
}
