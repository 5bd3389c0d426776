/*
 * Deletes or updates one Account through AccountDao's Room adapters inside a transaction, as
 * chosen by kind: 0 deletes, and any other value updates. call() runs that write and returns null,
 * so the task can be handed to any Callable-based executor.
 */
package com.example.simplecalculate.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class DaoSingleTask implements Callable {
   public final int kind;
   public final AccountDao owner;
   public final Account entity;

   public DaoSingleTask(AccountDao owner, Account entity, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.entity = entity;
   }

   public final void run() {
      // Both branches end the transaction in finally; if the adapter throws, success is never
      // marked and Room rolls back.
      switch (this.kind) {
         case 0:
            ((RoomDatabase)this.owner.database).beginTransaction();

            try {
               ((EntityDeletionOrUpdateAdapter)this.owner.deleteAdapter).handle(this.entity);
               ((RoomDatabase)this.owner.database).setTransactionSuccessful();
            } finally {
               ((RoomDatabase)this.owner.database).endTransaction();
            }
            break;
         default:
            ((RoomDatabase)this.owner.database).beginTransaction();

            try {
               ((EntityDeletionOrUpdateAdapter)this.owner.updateAdapter).handle(this.entity);
               ((RoomDatabase)this.owner.database).setTransactionSuccessful();
            } finally {
               ((RoomDatabase)this.owner.database).endTransaction();
            }
      }

   }

   @Override
   public final Object call() {
      // Both branches do the same thing, because run() itself picks delete or update from kind.
      switch (this.kind) {
         case 0:
            this.run();
            break;
         default:
            this.run();
      }

      return null;
   }
}
