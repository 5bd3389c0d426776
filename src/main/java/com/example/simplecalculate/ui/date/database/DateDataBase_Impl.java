package com.example.simplecalculate.ui.date.database;

import androidx.annotation.NonNull;

import delegates.OpenHelperDelegate;

import f0.F_2;
import f0.c_2;
import f0.n_2;

import inverseToggleButton.DateDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import n0.b_2;

public final class DateDataBase_Impl extends DateDataBase {
  /**
   * Volatile, so the double-checked creation in dateDao hands other threads a fully built
   * instance.
   */
  public volatile DateDao _dateDao;

  @Override
  public final n0.e_2 e(c_2 config) {
    final F_2 _openCallback = new F_2(config, new OpenHelperDelegate(this, 1, 2),
            "0245eb724df18e56af376d35cd3bd762", "7a27891b3beb329f1b31f99620a2aa4e");
    final b_2 _sqliteConfig = y0.n_2.q(config.a);
    _sqliteConfig.b = config.b;
    _sqliteConfig.c = _openCallback;
    return config.c.j(_sqliteConfig.a());
  }

  @Override
  @NonNull
  public final n_2 d() {
    // Only the date_data table is tracked, with no shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new n_2(this, _shadowTablesMap, _viewTables, "date_data");
  }

  @Override
  @NonNull
  public final Set h() {
    final HashSet<Class<?>> _autoMigrationSpecs = new HashSet<>();
    return _autoMigrationSpecs;
  }

  @Override
  @NonNull
  public final List f(@NonNull final LinkedHashMap autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  @NonNull
  public final Map<Class<?>, List<Class<?>>> i() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // DateDao is registered with no type converters.
    _typeConvertersMap.put(DateDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final DateDao dateDao() {
    if (_dateDao != null) {
      return _dateDao;
    } else {
      // The second null check under the lock stops two threads from each creating a DateDao.
      synchronized(this) {
        if(_dateDao == null) {
          _dateDao = new DateDao(this, 0);
        }
        return _dateDao;
      }
    }
  }
}
