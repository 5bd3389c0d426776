package com.example.simplecalculate.ui.weight;

import weight.BmiEncryptionRecord;

import f0.F_2;
import f0.c_2;
import f0.n_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import n0.e_2;

import database.SchemaDelegate;

public final class BmiDatabase_Impl extends BmiDatabase {

    public volatile BmiEncryptionRecord bmiDao;

    @Override
    public final e_2 e(c_2 configuration) {

        SchemaDelegate callback = new SchemaDelegate(this, 1, 5);
        F_2 helperConfig = new F_2(configuration, callback, "dd940181338cf92e41a1d6795feed1ec", "b46d743156bb7f7fe7aae1e01eacc14e");
        n0.b_2 builder = y0.n_2.q(configuration.a);
        builder.b = configuration.b;
        builder.c = helperConfig;
        n0.c_2 supportConfig = builder.a();
        return configuration.c.j(supportConfig);
    }

    @Override
    public final n_2 d() {

        HashMap<String, String> setTables = new HashMap<>(0);
        HashMap<String, Set<String>> observedTables = new HashMap<>(0);
        // Both maps start empty; only the table names BmiData and UserData are passed.
        return new n_2(this, setTables, observedTables, "BmiData", "UserData");
    }

    @Override
    public final List f(LinkedHashMap autoMigrationSpecs) {

        // Always returns an empty list, whatever specs are passed in.
        return Arrays.asList();
    }

    @Override
    public final Set h() {

        return new HashSet();
    }

    @Override
    public final Map i() {

        HashMap<Class<?>, List<Class<?>>> entries = new HashMap<>();
        // BmiEncryptionRecord is the only entry, with an empty list.
        entries.put(BmiEncryptionRecord.class, Collections.emptyList());
        return entries;
    }

    @Override
    public final BmiEncryptionRecord getBmiDao() {

        // Lazy creation with a double check. The volatile field lets this read run without the
        // lock, and the second check under the lock stops two threads from each building a DAO.
        if (bmiDao != null) return bmiDao;
        synchronized (this) {
            if (bmiDao == null) bmiDao = new BmiEncryptionRecord(this);
            return bmiDao;
        }
    }
}
