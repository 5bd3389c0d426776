/*
 * Concrete Room database for the single table favorite_history_data. createOpenHelper wires a
 * RoomOpenHelper callback into a SQLite helper made by the configured factory. The invalidation
 * tracker reports changes to that table, and the other overrides declare no type converters and no
 * auto migrations. The DAO is built on first request and cached in a volatile field.
 */
package com.example.simplecalculate.ui.history.database;

import adapter.InsertAdapter;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import binaryModeButton.SharedStatement;

import delegates.OpenHelperDelegate;

import historydao.FavoriteHistoryDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// FavoriteHistoryDataBase_Impl 继承自 FavoriteHistoryDataBase
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteHistoryDataBase_Impl extends FavoriteHistoryDataBase {
  // 纯懒汉式实现，线程安全
  public volatile FavoriteHistoryDao favoriteHistoryDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate receives this database so its open hooks can reach it; the two hash strings go
    // to RoomOpenHelper unchanged.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(this, 1, 3), "2bcb8217f088be682fedd6778fd7cc6f", "a224c490a62541159a16225f99e86ec3");
    // 组装配置后交由 configuration.c 创建
    final SupportSQLiteOpenHelper.Configuration.Builder sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    sqliteConfigBuilder.name(configuration.name);
    sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only favorite_history_data is watched; the empty maps mean no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorite_history_data");
  }

  @Override
  public final Map getRequiredTypeConverters() {
    // DAO 对应的类型转换器列表（此处为空）
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the DAO with an empty converter list, so no converter instance has to be supplied.
    _typeConvertersMap.put(FavoriteHistoryDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final Set<Class<?>> _autoMigrationSpecsSet = new HashSet<Class<?>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(final Map autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final void clearAllTables() {
    // Removes every row but keeps the table and its schema.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `favorite_history_data`");
  }

  // 获取 DAO，首次调用时创建
  @Override
  public final FavoriteHistoryDao getFavoriteHistoryDao() {
    if (favoriteHistoryDao != null) {
      return favoriteHistoryDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null build only one DAO.
        if(favoriteHistoryDao == null) {
          final FavoriteHistoryDao dao = new FavoriteHistoryDao();
          dao.database = this;
          dao.adapter = new InsertAdapter(dao, this, 9);
          dao.firstStatement = new SharedStatement(this, 0);
          dao.secondStatement = new SharedStatement(this, 1);
          // Assigned only after all four fields are set, so a thread reading the volatile field
          // never gets a half-wired DAO.
          favoriteHistoryDao = dao;
        }
        return favoriteHistoryDao;
      }
    }
  }
}
