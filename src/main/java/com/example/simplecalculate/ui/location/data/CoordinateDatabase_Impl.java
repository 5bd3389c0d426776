/*
 * Implements the coordinate Room database. It builds the SQLite open helper around an
 * OpenHelperDelegate and sets up invalidation tracking for the Coordinate and GroupData tables. It
 * creates one CoordinateDao lazily and reuses it. The delegate calls attach once the database file
 * is open; attach stores the handle and starts the invalidation tracker.
 */
package com.example.simplecalculate.ui.location.data;

import coordinate.CoordinateDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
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

public final class CoordinateDatabase_Impl extends CoordinateDatabase {

    /**
     * Volatile so the unlocked null check in coordinateDao sees a fully built DAO that another
     * thread published.
     */
    public volatile CoordinateDao mCoordinateDao;

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // No automatic migrations are declared.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap _hashMap = new HashMap();
        // CoordinateDao is registered with an empty list, meaning it needs no type converters.
        _hashMap.put(CoordinateDao.class, Collections.emptyList());
        return _hashMap;
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openDelegate = new RoomOpenHelper(configuration,
                new OpenHelperDelegate(this, 1, 4), "986858ee18517d90f9dd3fa9536710ce",
                "9624a6f3f8bf77ce7f0c67ba92d94b1c");
        final SupportSQLiteOpenHelper.Configuration.Builder sqliteOpenHelperBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        sqliteOpenHelperBuilder.name(configuration.name);
        sqliteOpenHelperBuilder.callback(_openDelegate);
        final SupportSQLiteOpenHelper.Configuration compatSqliteConfig = sqliteOpenHelperBuilder.build();
        // The factory from the configuration builds the helper, so the configuration decides which
        // SQLite implementation backs it; the delegate handles open callbacks.
        final SupportSQLiteOpenHelper sqliteHelper = configuration.sqliteOpenHelperFactory.create(compatSqliteConfig);
        return sqliteHelper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Table names listed here are the ones whose changes the tracker can report.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Coordinate",
                "GroupData");
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final CoordinateDao coordinateDao() {
        // Fast path without locking once the DAO exists.
        if (mCoordinateDao != null) {
            return mCoordinateDao;
        } else {
            synchronized (this) {
                // Checked again under the lock so that two threads racing past the first check
                // still create only one DAO.
                if (mCoordinateDao == null) {
                    mCoordinateDao = new CoordinateDao(this);
                }
                return mCoordinateDao;
            }
        }
    }

    @Override
    public final void clearAllTables() {
        // Only the Coordinate table is emptied here.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `Coordinate`");
    }

    /**
     * Called by OpenHelperDelegate once the file is open, as Room's generated code does.
     */
    public final void attach(SupportSQLiteDatabase db) {
        // The handle is stored before the tracker is initialized, and the tracker is given that
        // same database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
