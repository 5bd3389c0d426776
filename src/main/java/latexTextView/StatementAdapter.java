/*
 * Gives Room's insertion adapter the SQL and the way to bind one row. The prepared statement is
 * reused, and bind fills its eight placeholders from a BmiRecord for each insert. Any other entity
 * type fails the cast.
 */
package latexTextView;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import weight.BmiRecord;

/**
 * Room insertion adapter; kind 11 inserts BmiRecord rows into table BmiData (id 0 gets a new id).
 */
public final class StatementAdapter extends EntityInsertionAdapter<Object> {
    public final Object dao;
    public final int kind;

    public StatementAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // The column order fixes the indexes 1 to 8 that bind uses. OR ABORT makes an insert with
        // an id that already exists fail with a constraint error.
        return "INSERT OR ABORT INTO `BmiData` (`id`,`user_name`,`timestamp`,`datetime`,`height`,`weight`,`bmi`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        BmiRecord record = (BmiRecord) entity;
        // The id is bound even when it is 0, because nullif in the SQL handles that case.
        statement.bindLong(1, record.id);
        // Null strings are bound as SQL NULL because bindString rejects null.
        if (record.userName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, record.userName);
        }
        statement.bindLong(3, record.timestamp);
        if (record.datetime == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, record.datetime);
        }
        statement.bindDouble(5, record.height);
        statement.bindDouble(6, record.weight);
        statement.bindDouble(7, record.bmi);
        if (record.status == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, record.status);
        }
    }
}
