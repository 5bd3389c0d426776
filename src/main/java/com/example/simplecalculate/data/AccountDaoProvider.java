/*
 * Builds the Room database for accounts once per process, keeps it in a static field of
 * DataAccountDatabase, and gives each provider that database's account DAO.
 */
package com.example.simplecalculate.data;

import android.content.Context;

import androidx.room.Room;

public final class AccountDaoProvider {
   public final AccountDao dao;

   public AccountDaoProvider(Context context) {
      Context applicationContext = context.getApplicationContext();
      // The null check is repeated inside the class lock, so two threads racing here build only
      // one database.
      if (DataAccountDatabase.instance == null) {
         Class<DataAccountDatabase> databaseClass = DataAccountDatabase.class;
         synchronized (databaseClass) {
            if (DataAccountDatabase.instance == null) {
               DataAccountDatabase.instance = (DataAccountDatabase)Room.databaseBuilder(applicationContext.getApplicationContext(), databaseClass, "account_database.db").build();
            }
         }
      }

      this.dao = DataAccountDatabase.instance.accountDao();
   }
}
