package com.example.simplecalculate.ui.date.database;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import datedao.DateDataDao;

public abstract class DateDataBase extends RoomDatabase {
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    public static volatile DateDataBase instance;

    public abstract DateDataDao dateDao();

    /**
     * Room's create and open hooks, run by the open-helper delegate: once open, the database keeps
     * the connection and tracks its tables; the callbacks hear of both.
     */
    public final void onOpenHelper(SupportSQLiteDatabase db, boolean created) {
        if (!created) {
            mDatabase = db;
            internalInitInvalidationTracker(db);
        }
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                if (created) callback.onCreate(db); else callback.onOpen(db);
            }
        }
    }
}
