/*
 * Room database implementation for the BMI data. It builds the open helper and the invalidation
 * tracker, creates the single DAO instance on demand, and wipes the data table on request. It
 * declares no auto-migrations or migration specs, and it registers the DAO class with an empty
 * type-converter list.
 */
package com.example.simplecalculate.ui.weight;

import weight.BmiEncryptionRecord;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import delegates.OpenHelperDelegate;

public final class BmiDatabase_Impl extends BmiDatabase {

    public volatile BmiEncryptionRecord bmiDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {

        OpenHelperDelegate callback = new OpenHelperDelegate(this, 1, 5);
        // The two strings are the schema identity hashes that RoomOpenHelper checks against the
        // value recorded in the database file.
        RoomOpenHelper helperConfig = new RoomOpenHelper(configuration, callback, "dd940181338cf92e41a1d6795feed1ec", "b46d743156bb7f7fe7aae1e01eacc14e");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(helperConfig);
        SupportSQLiteOpenHelper.Configuration supportConfig = builder.build();
        // The SQLite helper comes from the factory in the configuration, so the name and callback
        // set here apply to whatever implementation that factory supplies.
        return configuration.sqliteOpenHelperFactory.create(supportConfig);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {

        HashMap<String, String> setTables = new HashMap<>(0);
        HashMap<String, Set<String>> observedTables = new HashMap<>(0);
        // Both BmiData and UserData are tracked for change notifications, with no shadow tables or
        // views.
        return new InvalidationTracker(this, setTables, observedTables, "BmiData", "UserData");
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {

        return Arrays.asList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {

        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {

        HashMap<Class<?>, List<Class<?>>> entries = new HashMap<>();
        entries.put(BmiEncryptionRecord.class, Collections.emptyList());
        return entries;
    }

    @Override
    public final BmiEncryptionRecord getBmiDao() {

        // Double-checked locking: the volatile field lets the unlocked read see a fully built DAO,
        // and the second check inside the lock stops two threads from each creating one.
        if (bmiDao != null) return bmiDao;
        synchronized (this) {
            if (bmiDao == null) bmiDao = new BmiEncryptionRecord(this);
            return bmiDao;
        }
    }

    @Override
    public final void clearAllTables() {
        // Only the rows of BmiData are deleted; the table itself remains.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `BmiData`");
    }

    /**
     * Called by OpenHelperDelegate once the file is open, as Room's generated code does.
     */
    public final void attach(SupportSQLiteDatabase db) {
        // Stores the opened database in RoomDatabase's field, then lets the tracker set itself up
        // on that same connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
