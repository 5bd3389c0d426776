// Stand-in for LitePal's static entry point (org.litepal.LitePal), which no registry serves: the queries
// the app calls, run on the rows that LitePalSupport models keep in SQLite (see LitePalBase).
package org.litepal;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.List;

public class LitePal {

    /** Every row of modelClass's table, in id order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalBase.query(modelClass, null, null);
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(LitePalBase.getDatabase(), LitePalBase.table(modelClass));
    }

    /** The smallest value of columnName, read as columnType (int, long, float, double or String). */
    @SuppressWarnings("unchecked")
    public static <T> T min(Class<?> modelClass, String columnName, Class<T> columnType) {
        try (Cursor cursor = LitePalBase.getDatabase().rawQuery(
                "SELECT MIN(" + columnName + ") FROM " + LitePalBase.table(modelClass), null)) {
            cursor.moveToFirst();
            Object value;
            if (columnType == int.class || columnType == Integer.class) {
                value = cursor.getInt(0);
            } else if (columnType == long.class || columnType == Long.class) {
                value = cursor.getLong(0);
            } else if (columnType == float.class || columnType == Float.class) {
                value = cursor.getFloat(0);
            } else if (columnType == double.class || columnType == Double.class) {
                value = cursor.getDouble(0);
            } else {
                value = cursor.getString(0);
            }
            return (T) value;
        }
    }

    public static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    /** Deletes the rows that match conditions: a where clause and its arguments; none deletes all. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = null;
        if (conditions.length > 1) {
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        return LitePalBase.getDatabase().delete(LitePalBase.table(modelClass), where, args);
    }
}
