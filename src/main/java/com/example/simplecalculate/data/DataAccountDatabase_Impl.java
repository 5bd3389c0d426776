/*
 * Supplies Room with the open helper, invalidation tracker and DAO for the ledger database. On
 * first open the delegate creates DataAccount and Room's master table. On every open it checks the
 * schema and starts invalidation tracking. accountDao lazily builds one AccountDao that all
 * callers share.
 */
package com.example.simplecalculate.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The Room implementation of DataAccountDatabase (one table, DataAccount), written by hand to the
 * columns that DataAccountDeleteUpdateAdapter binds.
 */
public final class DataAccountDatabase_Impl extends DataAccountDatabase {
   public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS `DataAccount` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_name` TEXT, `timestamp` INTEGER NOT NULL, `String_time` TEXT, `type_tag` INTEGER NOT NULL, `type_detail` TEXT, `type_describe` TEXT, `money` INTEGER NOT NULL, `unit` TEXT, `color` INTEGER NOT NULL, `remark` TEXT, `colorIndex` INTEGER NOT NULL)";
   public volatile AccountDao _accountDao;

   @Override
   @NonNull
   protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
      // Schema version 1, with the delegate's create, validate and open steps driven by
      // RoomOpenHelper.
      RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(@NonNull SupportSQLiteDatabase db) {
            db.execSQL(CREATE_SQL);
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The hash stored here must equal the one passed to RoomOpenHelper below, because Room
            // compares the two when it opens the database.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c6f1f2b0a4e3d7a85b1e9c0d2f4a6b8e')");
         }

         @Override
         public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `DataAccount`");
         }

         @Override
         public void onCreate(@NonNull SupportSQLiteDatabase db) {
         }

         @Override
         public void onOpen(@NonNull SupportSQLiteDatabase db) {
            // Keeps the opened connection on the base class and starts invalidation tracking on
            // it, so observers of DataAccount learn of writes.
            mDatabase = db;
            internalInitInvalidationTracker(db);
         }

         @Override
         @NonNull
         public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
            TableInfo existing = TableInfo.read(db, "DataAccount");
            // Only the column count is compared: a DataAccount with exactly 12 columns passes, and
            // the failure message lists the column names found.
            return new RoomOpenHelper.ValidationResult(existing.columns.size() == 12, "DataAccount columns: " + existing.columns.keySet());
         }
      };
      // The same hash is passed as both the identity hash and the legacy hash.
      RoomOpenHelper openCallback = new RoomOpenHelper(config, delegate, "c6f1f2b0a4e3d7a85b1e9c0d2f4a6b8e", "c6f1f2b0a4e3d7a85b1e9c0d2f4a6b8e");
      return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
              .name(config.name).callback(openCallback).build());
   }

   @Override
   @NonNull
   protected InvalidationTracker createInvalidationTracker() {
      // Tracks only DataAccount, with no shadow tables and no views.
      return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "DataAccount");
   }

   @Override
   public void clearAllTables() {
      // Throws on the main thread, and the delete runs inside a transaction so it applies in full
      // or not at all.
      assertNotMainThread();
      SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
      try {
         beginTransaction();
         db.execSQL("DELETE FROM `DataAccount`");
         setTransactionSuccessful();
      } finally {
         endTransaction();
      }
   }

   @Override
   public AccountDao accountDao() {
      // Double-checked locking: the volatile field lets the fast path skip the lock once the DAO
      // exists, and the second check inside the lock keeps two threads from building two DAOs.
      if (_accountDao != null) {
         return _accountDao;
      }
      synchronized (this) {
         if (_accountDao == null) {
            _accountDao = new AccountDao(this);
         }
         return _accountDao;
      }
   }
}
