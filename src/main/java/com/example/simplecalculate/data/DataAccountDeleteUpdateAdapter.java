/*
 * Gives Room the SQL and bindings for deleting or updating one row of the DataAccount table. Mode
 * 0 builds a DELETE keyed on uid. Any other mode builds an UPDATE that rewrites all twelve columns
 * and matches the row by uid.
 */
package com.example.simplecalculate.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DataAccountDeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   public final int mode;

   public DataAccountDeleteUpdateAdapter(DataAccountDatabase database, int mode) {
      super(database);
      this.mode = mode;
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object item) {
      // Both modes delegate to bindValues, which branches on mode again.
      switch (this.mode) {
         case 0:
            this.bindValues(statement, (Account)item);
            break;
         default:
            this.bindValues(statement, (Account)item);
            break;
      }
   }

   public final void bindValues(SupportSQLiteStatement statement, Account account) {
      switch (this.mode) {
         case 0:
            // Binds the single placeholder of the DELETE's WHERE clause.
            statement.bindLong(1, account.uid);
            break;
         default:
            statement.bindLong(1, account.uid);
            // bindString does not accept null, so nullable strings go through bindNull instead.
            if (account.accountName == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, account.accountName);
            }

            statement.bindLong(3, account.timestamp);
            if (account.stringTime == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, account.stringTime);
            }

            // isEntry fills the type_tag column, as 1 for true and 0 for false.
            statement.bindLong(5, (long)(account.isEntry ? 1 : 0));
            if (account.typeDetail == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, account.typeDetail);
            }

            if (account.typeDescribe == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, account.typeDescribe);
            }

            statement.bindLong(8, account.money);
            if (account.unit == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, account.unit);
            }

            statement.bindLong(10, account.color);
            if (account.remark == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, account.remark);
            }

            statement.bindLong(12, account.colorIndex);
            // Index 13 is the WHERE uid, bound from the same uid as index 1, so the update never
            // moves the row to a new key.
            statement.bindLong(13, account.uid);
      }
   }

   @Override
   public final String createQuery() {
      String query;
      switch (this.mode) {
         case 0:
            query = "DELETE FROM `DataAccount` WHERE `uid` = ?";
            break;
         // Placeholder order must match the indices in bindValues: columns 1 to 12 in the listed
         // order, then uid for the WHERE.
         default:
            query = "UPDATE OR ABORT `DataAccount` SET `uid` = ?,`account_name` = ?,`timestamp` = ?,`String_time` = ?,`type_tag` = ?,`type_detail` = ?,`type_describe` = ?,`money` = ?,`unit` = ?,`color` = ?,`remark` = ?,`colorIndex` = ? WHERE `uid` = ?";
      }

      return query;
   }
}
