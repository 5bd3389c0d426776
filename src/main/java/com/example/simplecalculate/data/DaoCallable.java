/*
 * Wraps one Room DAO operation in a Callable, chosen by the integer kind given at construction.
 * The owner field holds the DAO or record helper, and argument holds the entities or the query.
 * Kinds 0, 1, 2, 4, 5, 6 and 7 write through run() inside a transaction and make call() return
 * null. Kind 3 reads a single flag, and kind 8, like any other unlisted kind, reads BMI records
 * into a list. finalize releases the query held by kinds 3 and 8.
 */
package com.example.simplecalculate.data;

import android.database.Cursor;

import coordinate.CoordinateDao;
import squareToggleButton.ArticleItem;
import weight.BmiEncryptionRecord;
import weight.BmiRecord;

import com.example.simplecalculate.ui.date.data.DateData;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

import datedao.DateDataDao;
import androidx.room.rxjava3.EmptyResultSetException;
import historydao.FavoriteHistoryDao;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Runs the DAO operation selected by kind against the given owner and argument.
public final class DaoCallable implements Callable {
   /**
    * Selects both the write in run() and the path in call(); owner and argument are cast to the
    * types that kind expects, so a mismatch fails with ClassCastException.
    */
   public final int kind;
   public final Object owner;
   public final Object argument;

   public DaoCallable(Object owner, int kind, Object argument) {
      this.kind = kind;
      this.owner = owner;
      this.argument = argument;
   }

   /**
    * Each branch opens a transaction, performs one adapter write, marks success, and ends the
    * transaction in finally. If the adapter throws, setTransactionSuccessful is skipped and Room
    * rolls the write back.
    */
   public final void run() {
      switch (this.kind) {
         case 0:
            AccountDao accountDao = (AccountDao)this.owner;
            ((RoomDatabase)((AccountDao)this.owner).database).beginTransaction();

            // Account[] inserts go through the DAO's insertAdapter, and one transaction covers the
            // whole array, so a failure on any element stores none of them.
            try {
               ((EntityInsertionAdapter)((AccountDao)this.owner).insertAdapter).insert((Account[])this.argument);
               ((RoomDatabase)((AccountDao)this.owner).database).setTransactionSuccessful();
            } finally {
               ((RoomDatabase)accountDao.database).endTransaction();
            }
            break;
         case 1:
            // Both names read the same field, taken before the transaction starts so that finally
            // ends it on the database it began on.
            Object beginDateDatabase = ((DateDataDao)this.owner).database;
            Object endDateDatabase = ((DateDataDao)this.owner).database;
            ((RoomDatabase)beginDateDatabase).beginTransaction();

            try {
               ((EntityInsertionAdapter)((DateDataDao)this.owner).adapter).insert((DateData[])this.argument);
               ((RoomDatabase)((DateDataDao)this.owner).database).setTransactionSuccessful();
            } finally {
               ((RoomDatabase)endDateDatabase).endTransaction();
            }
            break;
         case 2:
            FavoriteHistoryDao historyDao = (FavoriteHistoryDao)this.owner;
            ((RoomDatabase)((FavoriteHistoryDao)this.owner).database).beginTransaction();

            try {
               ((EntityInsertionAdapter)((FavoriteHistoryDao)this.owner).adapter).insert((FavoriteHistoryData[])this.argument);
               ((RoomDatabase)((FavoriteHistoryDao)this.owner).database).setTransactionSuccessful();
            } finally {
               ((RoomDatabase)historyDao.database).endTransaction();
            }
            break;
         case 4:
            Object beginEntriesDatabase = ((CoordinateDao)this.owner).database;
            Object endEntriesDatabase = ((CoordinateDao)this.owner).database;
            ((RoomDatabase)beginEntriesDatabase).beginTransaction();

            try {
               ((CoordinateDao)this.owner).arrayAdapter.insert((ArticleItem[])this.argument);
               ((RoomDatabase)((CoordinateDao)this.owner).database).setTransactionSuccessful();
            } finally {
               ((RoomDatabase)endEntriesDatabase).endTransaction();
            }
            break;
         case 5:
            Object beginEntryDatabase = ((CoordinateDao)this.owner).database;
            Object endEntryDatabase = ((CoordinateDao)this.owner).database;
            ((RoomDatabase)beginEntryDatabase).beginTransaction();

            // Kind 5 passes a single ArticleItem to singleAdapter rather than an array.
            try {
               ((CoordinateDao)this.owner).singleAdapter.handle((ArticleItem)this.argument);
               ((RoomDatabase)((CoordinateDao)this.owner).database).setTransactionSuccessful();
            } finally {
               ((RoomDatabase)endEntryDatabase).endTransaction();
            }
            break;
         case 6:
            // For BMI records the database sits in the helper's own owner field, and inserts go
            // through its header adapter.
            Object beginRecordsDatabase = ((BmiEncryptionRecord)this.owner).owner;
            Object endRecordsDatabase = ((BmiEncryptionRecord)this.owner).owner;
            ((RoomDatabase)beginRecordsDatabase).beginTransaction();

            try {
               ((EntityInsertionAdapter)((BmiEncryptionRecord)this.owner).header).insert((Object[])this.argument);
               ((RoomDatabase)((BmiEncryptionRecord)this.owner).owner).setTransactionSuccessful();
            } finally {
               ((RoomDatabase)endRecordsDatabase).endTransaction();
            }
            break;
         // Any kind not listed above lands here, but call() sends only kind 7 here; the single
         // BmiRecord goes to the verifier adapter.
         default:
            Object beginRecordDatabase = ((BmiEncryptionRecord)this.owner).owner;
            Object endRecordDatabase = ((BmiEncryptionRecord)this.owner).owner;
            ((RoomDatabase)beginRecordDatabase).beginTransaction();

            try {
               ((EntityDeletionOrUpdateAdapter)((BmiEncryptionRecord)this.owner).verifier).handle((BmiRecord)this.argument);
               ((RoomDatabase)((BmiEncryptionRecord)this.owner).owner).setTransactionSuccessful();
            } finally {
               ((RoomDatabase)endRecordDatabase).endTransaction();
            }
      }
   }

   @Override
   public final Object call() {
      // Stays null for the write kinds, which fall through to the final return null.
      Boolean result = null;
      switch (this.kind) {
         case 0:
            this.run();
            break;
         case 1:
            this.run();
            break;
         case 2:
            this.run();
            break;
         case 3:
            // Kind 3 reads only column 0 of the first row and turns it into a Boolean: 0 gives
            // false, and 5 gives true.
            Cursor flagCursor = DBUtil.query((RoomDatabase)((FavoriteHistoryDao)this.owner).database, (RoomSQLiteQuery)this.argument, false, null);

            try {
               if (flagCursor.moveToFirst()) {
                  Integer value;
                  if (flagCursor.isNull(0)) {
                     value = null;
                  } else {
                     value = flagCursor.getInt(0);
                  }

                  if (value != null) {
                     result = value.intValue() != 0;
                  }
               }

               // Covers both an empty cursor and a NULL first column, so callers get an exception
               // rather than a null Boolean.
               if (result == null) {
                  throw new EmptyResultSetException("Query returned empty result set: ".concat(((RoomSQLiteQuery)this.argument).getSql()));
               }
            } finally {
               // Closed in finally, so the cursor is freed even when the exception above is
               // thrown.
               flagCursor.close();
            }

            return result;
         case 4:
            this.run();
            break;
         case 5:
            this.run();
            break;
         case 6:
            this.run();
            break;
         case 7:
            this.run();
            break;
         default:
            // Kind 8 and any unlisted kind map every row into a new BmiRecord; the query is not
            // released here but in finalize.
            Cursor recordCursor = DBUtil.query((RoomDatabase)((BmiEncryptionRecord)this.owner).owner, (RoomSQLiteQuery)this.argument, false, null);
            ArrayList records;

            try {
               // Columns are found by name, so the query must select all eight, or
               // getColumnIndexOrThrow throws before any row is read.
               int idIndex = CursorUtil.getColumnIndexOrThrow(recordCursor, "id");
               int userNameIndex = CursorUtil.getColumnIndexOrThrow(recordCursor, "user_name");
               int timestampIndex = CursorUtil.getColumnIndexOrThrow(recordCursor, "timestamp");
               int datetimeIndex = CursorUtil.getColumnIndexOrThrow(recordCursor, "datetime");
               int heightIndex = CursorUtil.getColumnIndexOrThrow(recordCursor, "height");
               int weightIndex = CursorUtil.getColumnIndexOrThrow(recordCursor, "weight");
               int bmiIndex = CursorUtil.getColumnIndexOrThrow(recordCursor, "bmi");
               int statusIndex = CursorUtil.getColumnIndexOrThrow(recordCursor, "status");
               // getCount sizes the list up front; an empty result gives an empty list, never
               // null.
               records = new ArrayList(recordCursor.getCount());

               while (recordCursor.moveToNext()) {
                  BmiRecord record = new BmiRecord();
                  String text;
                  record.id = recordCursor.getLong(idIndex);
                  // Text columns may be NULL and are kept as null rather than read with getString.
                  if (recordCursor.isNull(userNameIndex)) {
                     text = null;
                  } else {
                     text = recordCursor.getString(userNameIndex);
                  }

                  record.userName = text;
                  record.timestamp = recordCursor.getLong(timestampIndex);
                  if (recordCursor.isNull(datetimeIndex)) {
                     text = null;
                  } else {
                     text = recordCursor.getString(datetimeIndex);
                  }

                  record.datetime = text;
                  record.height = recordCursor.getDouble(heightIndex);
                  record.weight = recordCursor.getDouble(weightIndex);
                  record.bmi = recordCursor.getDouble(bmiIndex);
                  if (recordCursor.isNull(statusIndex)) {
                     text = null;
                  } else {
                     text = recordCursor.getString(statusIndex);
                  }

                  record.status = text;
                  records.add(record);
               }
            } finally {
               recordCursor.close();
            }

            return records;
      }

      return null;
   }

   @Override
   public final void finalize() throws Throwable {
      // Runs when the callable is garbage-collected; kinds 3 and 8 return their RoomSQLiteQuery to
      // Room's shared pool instead of calling super.finalize.
      switch (this.kind) {
         case 3:
            ((RoomSQLiteQuery)this.argument).release();
            break;
         case 8:
            ((RoomSQLiteQuery)this.argument).release();
            break;
         default:
            super.finalize();
      }

   }
}
