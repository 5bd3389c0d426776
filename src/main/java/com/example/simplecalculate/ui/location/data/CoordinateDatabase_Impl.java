package com.example.simplecalculate.ui.location.data;

import coordinate.CoordinateDao;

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

import schema.SchemaCallback;

public final class CoordinateDatabase_Impl extends CoordinateDatabase {

    public volatile CoordinateDao mCoordinateDao;

    @Override
    public final List f(LinkedHashMap autoMigrationSpecs) {
        // No auto migrations are supplied.
        return Arrays.asList(new a_2[0]);
    }

    @Override
    public final Map i() {
        HashMap _hashMap = new HashMap();
        _hashMap.put(CoordinateDao.class, Collections.emptyList());
        return _hashMap;
    }

    @Override
    public final e_2 e(c_2 configuration) {
        final F_2 _openDelegate = new F_2(configuration,
                new SchemaCallback(this, 1, 4), "986858ee18517d90f9dd3fa9536710ce",
                "9624a6f3f8bf77ce7f0c67ba92d94b1c");
        // The helper settings b and c must be set before a() builds the configuration.
        final b_2 sqliteOpenHelperBuilder = y0.n_2.q(configuration.a);
        sqliteOpenHelperBuilder.b = configuration.b;
        sqliteOpenHelperBuilder.c = _openDelegate;
        final n0.c_2 compatSqliteConfig = sqliteOpenHelperBuilder.a();
        final e_2 sqliteHelper = configuration.c.j(compatSqliteConfig);
        return sqliteHelper;
    }

    @Override
    public final n_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views; the two named tables are the ones this database tracks.
        return new n_2(this, _shadowTablesMap, _viewTables, "Coordinate",
                "GroupData");
    }

    @Override
    public final Set h() {
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final CoordinateDao coordinateDao() {
        if (mCoordinateDao != null) {
            return mCoordinateDao;
        } else {
            synchronized (this) {
                if (mCoordinateDao == null) {
                    mCoordinateDao = new CoordinateDao(this);
                }
                return mCoordinateDao;
            }
        }
    }
}
