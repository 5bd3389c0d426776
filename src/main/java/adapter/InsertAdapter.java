/*
 * Supplies Room with the insert-or-replace statement and the column binding for one of two tables.
 * The table is picked by kind, which is fixed at construction. createQuery and bind must list the
 * columns in the same order, because bind fills the placeholders by position. Any kind other than
 * 9 is handled as a DateData row.
 */
package adapter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.simplecalculate.ui.date.data.DateData;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

/**
 * Room's insertion adapter of the date_data table (kind 0) and of favorite_history_data (kind 9).
 * Rows are inserted or replaced by id; id 0 gets a new one.
 */
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Only 9 selects FavoriteHistoryData; every other value selects DateData, and the entity
     * passed to bind must match or the cast fails.
     */
    public final int kind;

    /**
     * dao is the DAO the adapter belongs to.
     */
    public InsertAdapter(Object dao, RoomDatabase database, int kind) {
        // The dao argument is not kept.
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 9:
                // The nullif(?, 0) wrapper makes the id placeholder store NULL instead of 0.
                return "INSERT OR REPLACE INTO `favorite_history_data` (`id`,`expression`,`displayExpression`,`result`,`expressionResult`,`timestamp`,`dateTime`,`describe`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `date_data` (`id`,`groupId`,`type`,`cycleType`,`cycleNumber`,`topTag`,`hidden`,`minusTag`,`countdownName`,`targetDate`,`distanceTime`,`distanceDay`,`memoText`,`imagePath`,`themeColor`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Binds the row's columns from index 1 in the order of createQuery.
     */
    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 9: {
                FavoriteHistoryData data = (FavoriteHistoryData) entity;
                // Index 1 is the id placeholder wrapped in nullif, so binding 0 here inserts NULL.
                statement.bindLong(1, data.getId());
                bindText(statement, 2, data.getExpression());
                bindText(statement, 3, data.getDisplayExpression());
                bindText(statement, 4, data.getResult());
                bindText(statement, 5, data.getExpressionResult());
                statement.bindLong(6, data.getTimestamp());
                bindText(statement, 7, data.getDateTime());
                bindText(statement, 8, data.getDescribe());
                return;
            }
            default: {
                DateData data = (DateData) entity;
                statement.bindLong(1, data.getId());
                statement.bindLong(2, data.getGroupId());
                statement.bindLong(3, data.getType());
                statement.bindLong(4, data.getCycleType());
                statement.bindLong(5, data.getCycleNumber());
                // The three flags are stored as 1 or 0, since SQLite has no boolean type.
                statement.bindLong(6, data.isTopTag() ? 1 : 0);
                statement.bindLong(7, data.isHidden() ? 1 : 0);
                statement.bindLong(8, data.isMinusTag() ? 1 : 0);
                // Strings that may be null go through bindText, while the numeric getters go
                // straight to bindLong.
                bindText(statement, 9, data.getCountdownName());
                bindText(statement, 10, data.getTargetDate());
                statement.bindLong(11, data.getDistanceTime());
                statement.bindLong(12, data.getDistanceDay());
                bindText(statement, 13, data.getMemoText());
                bindText(statement, 14, data.getImagePath());
                statement.bindLong(15, data.getThemeColor());
            }
        }
    }

    /**
     * Writes SQL NULL for a null value instead of passing null to bindString.
     */
    public static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
