package com.example.simplecalculate.data;

import persistence.SqlDatabase;
import sharedstatement.SharedStatement;
import sqlstatement.SqlStatement;

import java.util.concurrent.Callable;

/**
 * Executes the DAO's shared update or delete statement in a transaction and returns null.
 */
public final class DaoTransactionTask implements Callable {
   public final AccountDao owner;

   public DaoTransactionTask(AccountDao owner) {
      this.owner = owner;
   }

   @Override
   public final Object call() {
      // The statement comes from the shared statement and is handed back in finally, after
      // endTransaction, on every path.
      SqlStatement statement = ((SharedStatement)this.owner.keyManager).acquire();
      ((SqlDatabase)this.owner.database).beginTransaction();

      Object result;
      try {
         statement.executeUpdateDelete();
         ((SqlDatabase)this.owner.database).setTransactionSuccessful();
         result = null;
         return result;
      } finally {
         ((SqlDatabase)this.owner.database).endTransaction();
         ((SharedStatement)this.owner.keyManager).release(statement);
      }

   }
}
