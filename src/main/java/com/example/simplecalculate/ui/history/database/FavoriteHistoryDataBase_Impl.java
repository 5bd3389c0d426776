package com.example.simplecalculate.ui.history.database;

import adapter.InsertAdapter;

import binaryModeButton.BaseFragment;
import binaryModeButton.SharedStatement;

import delegate.OpenHelperDelegate;

import f0.F_2;
import f0.c_2;
import f0.n_2;

import g0.a_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import n0.b_2;
import n0.e_2;

// FavoriteHistoryDataBase_Impl 继承自 FavoriteHistoryDataBase
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteHistoryDataBase_Impl extends FavoriteHistoryDataBase {
  // 纯懒汉式实现，线程安全
  public volatile BaseFragment favoriteHistoryDao;

  @Override
  public final e_2 e(c_2 configuration) {
    final F_2 _openCallback = new F_2(configuration, new OpenHelperDelegate(this, 1, 3), "2bcb8217f088be682fedd6778fd7cc6f", "a224c490a62541159a16225f99e86ec3");
    // 组装配置后交由 configuration.c 创建
    final b_2 sqliteConfigBuilder = y0.n_2.q(configuration.a);
    sqliteConfigBuilder.b = configuration.b;
    sqliteConfigBuilder.c = _openCallback;
    final n0.c_2 _sqliteConfig = sqliteConfigBuilder.a();
    final e_2 _helper = configuration.c.j(_sqliteConfig);
    return _helper;
  }

  @Override
  public final n_2 d() {
    // Both maps are empty: there are no shadow or view tables, only favorite_history_data.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new n_2(this, _shadowTablesMap, _viewTables, "favorite_history_data");
  }

  @Override
  public final Map i() {
    // DAO 对应的类型转换器列表（此处为空）
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BaseFragment.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set h() {
    // A new empty set is returned on every call, so no auto-migration specs are registered.
    final Set<Class<?>> _autoMigrationSpecsSet = new HashSet<Class<?>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List f(final LinkedHashMap autoMigrationSpecs) {
    // The empty list means no automatic migrations are supplied.
    return Arrays.asList(new a_2[0]);
  }

  // 获取 DAO，首次调用时创建
  @Override
  public final BaseFragment getFavoriteHistoryDao() {
    // Once the DAO exists, this reads the volatile field and skips the lock.
    if (favoriteHistoryDao != null) {
      return favoriteHistoryDao;
    } else {
      synchronized(this) {
        // Checking again under the lock stops two threads that both saw null from building two
        // DAOs.
        if(favoriteHistoryDao == null) {
          final BaseFragment dao = new BaseFragment();
          dao.database = this;
          dao.insertAdapter = new InsertAdapter(dao, this, 9);
          dao.firstStatement = new SharedStatement(this, 0);
          dao.secondStatement = new SharedStatement(this, 1);
          // Assigned only after every field is set, so the volatile write publishes a fully built
          // DAO.
          favoriteHistoryDao = dao;
        }
        return favoriteHistoryDao;
      }
    }
  }
}
