/*
 * Runs the AccountDao's shared statement held in keyManager once, as an update or delete inside a
 * transaction, and returns null.
 */
package com.example.simplecalculate.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DaoTransactionTask implements Callable {
   public final AccountDao owner;

   public DaoTransactionTask(AccountDao owner) {
      this.owner = owner;
   }

   @Override
   public final Object call() {
      SupportSQLiteStatement statement = ((SharedSQLiteStatement)this.owner.keyManager).acquire();
      ((RoomDatabase)this.owner.database).beginTransaction();

      Object result;
      // The finally block ends the transaction first and then releases the statement back to
      // keyManager, even when execution throws.
      try {
         // The count of affected rows is discarded.
         statement.executeUpdateDelete();
         ((RoomDatabase)this.owner.database).setTransactionSuccessful();
         result = null;
         return result;
      } finally {
         ((RoomDatabase)this.owner.database).endTransaction();
         ((SharedSQLiteStatement)this.owner.keyManager).release(statement);
      }

   }
}
