/*
 * Builds the prepared statements that write ledger rows for one database. The insert adapter binds
 * every Account field in column order, and the delete and update adapters are two instances of one
 * class that differ only in their int argument. A shared statement empties the table.
 * DataAccountDatabase_Impl creates one AccountDao lazily and hands that same instance to every
 * caller, so these statements are shared.
 */
package com.example.simplecalculate.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The ledger's data access object: the insert, delete and update adapters of table DataAccount and
 * the statement that clears it. DaoCallable, DaoSingleTask, DaoTransactionTask and AccountQuery run
 * them.
 */
public final class AccountDao {
   public final DataAccountDatabase database;
   public final EntityInsertionAdapter<Account> insertAdapter;
   public final DataAccountDeleteUpdateAdapter deleteAdapter;
   public final DataAccountDeleteUpdateAdapter updateAdapter;
   public final SharedSQLiteStatement keyManager;

   public AccountDao(DataAccountDatabase database) {
      this.database = database;
      this.deleteAdapter = new DataAccountDeleteUpdateAdapter(database, 0);
      this.updateAdapter = new DataAccountDeleteUpdateAdapter(database, 1);
      // uid is bound through nullif(?, 0), so an Account with uid 0 inserts NULL and AUTOINCREMENT
      // assigns the next id; a non-zero uid that already exists makes INSERT OR ABORT fail with a
      // constraint error.
      this.insertAdapter = new EntityInsertionAdapter<Account>(database) {
         @Override
         public String createQuery() {
            return "INSERT OR ABORT INTO `DataAccount` (`uid`,`account_name`,`timestamp`,`String_time`,`type_tag`,`type_detail`,`type_describe`,`money`,`unit`,`color`,`remark`,`colorIndex`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Account account) {
            // Bind indexes follow the column list in createQuery one to one, so adding a column
            // means changing both, as well as the table schema and AccountQuery's mapping.
            statement.bindLong(1, account.uid);
            bindText(statement, 2, account.accountName);
            statement.bindLong(3, account.timestamp);
            bindText(statement, 4, account.stringTime);
            statement.bindLong(5, account.isEntry ? 1 : 0);
            bindText(statement, 6, account.typeDetail);
            bindText(statement, 7, account.typeDescribe);
            statement.bindLong(8, account.money);
            bindText(statement, 9, account.unit);
            statement.bindLong(10, account.color);
            bindText(statement, 11, account.remark);
            statement.bindLong(12, account.colorIndex);
         }
      };
      // SQLite compares table names without case, so dataAccount here is the DataAccount table,
      // and the statement removes every row.
      this.keyManager = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM dataAccount";
         }
      };
   }

   /**
    * Strings go through this method so that a null field is bound as SQL NULL instead of being
    * passed to bindString.
    */
   public static void bindText(SupportSQLiteStatement statement, int index, String value) {
      if (value == null) {
         statement.bindNull(index);
      } else {
         statement.bindString(index, value);
      }
   }
}
