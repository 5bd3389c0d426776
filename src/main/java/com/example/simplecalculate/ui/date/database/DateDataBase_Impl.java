/*
 * Supplies the Room database machinery for the single date_data table. createOpenHelper wires a
 * RoomOpenHelper with an OpenHelperDelegate into the SQLite open-helper factory from the
 * configuration. createInvalidationTracker watches date_data for changes, and dateDao lazily
 * builds one shared DateDataDao. No auto-migrations or type converters are declared.
 */
package com.example.simplecalculate.ui.date.database;

import androidx.annotation.NonNull;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import datedao.DateDataDao;

import delegates.OpenHelperDelegate;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DateDataBase_Impl extends DateDataBase {
  /**
   * volatile, so the unlocked read in dateDao sees a fully built DAO written by another thread.
   */
  public volatile DateDataDao _dateDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OpenHelperDelegate(this, 1, 2),
            "0245eb724df18e56af376d35cd3bd762", "7a27891b3beb329f1b31f99620a2aa4e");
    // The helper opens the database file named in config and routes its create, upgrade and open
    // events to _openCallback.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfig.name(config.name);
    _sqliteConfig.callback(_openCallback);
    return config.sqliteOpenHelperFactory.create(_sqliteConfig.build());
  }

  @Override
  @NonNull
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only date_data is tracked, with no shadow tables or views, so observers hear only of changes
    // to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "date_data");
  }

  @Override
  @NonNull
  public final Set getRequiredAutoMigrationSpecs() {
    final HashSet<Class<?>> _autoMigrationSpecs = new HashSet<>();
    return _autoMigrationSpecs;
  }

  @Override
  @NonNull
  public final List getAutoMigrations(@NonNull final Map autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  @NonNull
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is registered with an empty converter list, so Room expects no type converters for
    // it.
    _typeConvertersMap.put(DateDataDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final void clearAllTables() {
    // Empties the one table and leaves the schema in place.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `date_data`");
  }

  @Override
  public final DateDataDao dateDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists. The second check
    // inside the lock stops two threads from each building a DAO.
    if (_dateDao != null) {
      return _dateDao;
    } else {
      synchronized(this) {
        if(_dateDao == null) {
          _dateDao = new DateDataDao(this, 0);
        }
        return _dateDao;
      }
    }
  }
}
