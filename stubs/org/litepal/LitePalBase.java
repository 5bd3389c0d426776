// Part of the LitePal stand-in (org.litepal), which no registry serves: maps a LitePalSupport subclass to
// a table of the app's database "litepal.db". The table is named after the class and created from its
// fields on first use; int, long, boolean, float, double and String fields (boxed or not) are columns,
// static and transient fields are not, and a field named id holds the row id.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * In this stub the database name is fixed and each class's table is made when a query first names
 * it. Real LitePal instead reads the database name and the list of mapped classes from its
 * litepal.xml configuration.
 */
public final class LitePalBase {

    private static Context dbContext;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private LitePalBase() {
    }

    /** The database of the current application, opened again when the application changes. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (database == null || dbContext != context || !database.isOpen()) {
            dbContext = context;
            createdTables.clear();
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /** The table of modelClass, created on its first use. */
    public static synchronized String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        SQLiteDatabase db = getDatabase();
        if (createdTables.add(modelClass)) {
            // With IF NOT EXISTS, a table already on disk keeps its old columns here even after a
            // model gains or loses fields. Real LitePal changes the tables to match when the
            // version in litepal.xml is raised.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
                        : type == float.class || type == Float.class || type == double.class
                        || type == Double.class ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(')').toString());
        }
        return table;
    }

    /** The fields of modelClass and its superclasses below LitePalSupport that are stored. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<>();
        for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> type = field.getType();
                boolean stored = type == String.class || type.isPrimitive() && type != char.class
                        && type != byte.class && type != short.class || type == Integer.class
                        || type == Long.class || type == Boolean.class || type == Float.class
                        || type == Double.class;
                if (stored && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !field.getName().equalsIgnoreCase("id") && !field.isSynthetic()) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
        }
        return columns;
    }

    /** The column values of model's fields. */
    public static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else {
                    values.put(field.getName(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Sets the row id on model: its id field, if it has one, and LitePalSupport's own. */
    public static void setId(Object model, long id) {
        try {
            Field base = LitePalSupport.class.getDeclaredField("baseObjId");
            base.setAccessible(true);
            base.setLong(model, id);
            for (Class<?> c = model.getClass(); c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        Class<?> type = field.getType();
                        if (type == int.class || type == Integer.class) {
                            field.set(model, (int) id);
                        } else if (type == long.class || type == Long.class) {
                            field.set(model, id);
                        }
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of modelClass's table that match where (null for all), in id order. */
    public static <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        List<T> rows = new ArrayList<>();
        List<Field> columns = columns(modelClass);
        try (Cursor cursor = getDatabase().query(table(modelClass), null, where, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                T row = constructor.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(row, cursor.getString(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(row, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(row, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(row, cursor.getInt(index) != 0);
                    } else if (type == float.class || type == Float.class) {
                        field.set(row, cursor.getFloat(index));
                    } else {
                        field.set(row, cursor.getDouble(index));
                    }
                }
                setId(row, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
