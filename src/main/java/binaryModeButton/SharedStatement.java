/*
 * Room shared statement whose SQL createQuery picks by kind. Room's acquire compiles that SQL, the
 * DAO binds it, and execute runs it and hands it back with release.
 */
package binaryModeButton;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room's shared statements of the history and date DAOs: 0 deletes a favourite, 1 sets a
 * favourite's describe, 2 deletes a countdown, 3 updates a countdown (its columns bound as the
 * insertion adapter binds them, then the id).
 */
public final class SharedStatement extends SharedSQLiteStatement {
    public final RoomDatabase database;
    public final int kind;

    public SharedStatement(RoomDatabase database, int kind) {
        super(database);
        this.database = database;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM `favorite_history_data` WHERE `id` = ?";
            case 1:
                return "UPDATE `favorite_history_data` SET `describe` = ? WHERE `id` = ?";
            case 2:
                return "DELETE FROM `date_data` WHERE `id` = ?";
            default:
                // Sixteen placeholders: the fifteen columns, id included, then the id of the row
                // to change for WHERE.
                return "UPDATE OR ABORT `date_data` SET `id` = ?,`groupId` = ?,`type` = ?,`cycleType` = ?,`cycleNumber` = ?,`topTag` = ?,`hidden` = ?,`minusTag` = ?,`countdownName` = ?,`targetDate` = ?,`distanceTime` = ?,`distanceDay` = ?,`memoText` = ?,`imagePath` = ?,`themeColor` = ? WHERE `id` = ?";
        }
    }

    /**
     * Runs the bound statement in a transaction and hands it back.
     */
    public final void execute(SupportSQLiteStatement statement) {
        // Room's check that the call is not made from inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // If executeUpdateDelete throws, this is skipped and endTransaction rolls the
                // change back.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // release runs in the outer finally, so the statement is handed back even when the
            // update fails.
            release(statement);
        }
    }
}
