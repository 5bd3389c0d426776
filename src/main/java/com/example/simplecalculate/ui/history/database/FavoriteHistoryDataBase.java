package com.example.simplecalculate.ui.history.database;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import historydao.FavoriteHistoryDao;

/**
 * INSTANCE is volatile, so a reference set by one thread is seen by all others.
 */
public abstract class FavoriteHistoryDataBase extends RoomDatabase {

    // 单例
    public static volatile FavoriteHistoryDataBase instance ;

    /**
     * Gets the data access object for the favorite history records.
     * @return The data access object.
     */
    public abstract FavoriteHistoryDao getFavoriteHistoryDao() ;

    /**
     * Room's open hook, run by the open-helper delegate: once open, the database keeps the
     * connection and tracks its table.
     */
    public final void onOpenHelper(SupportSQLiteDatabase db, boolean created) {
        if (!created) {
            mDatabase = db;
            internalInitInvalidationTracker(db);
        }
    }
}
