/*
 * The Room database for the ledger; accountDao is its single access point, implemented in
 * DataAccountDatabase_Impl.
 */
package com.example.simplecalculate.data;

import androidx.room.RoomDatabase;

/**
 * The ledger database "account_database.db"; AccountDaoProvider builds the one instance.
 */
public abstract class DataAccountDatabase extends RoomDatabase {
   /**
    * Declared volatile so every thread sees the built instance.
    */
   public static volatile DataAccountDatabase instance;

   public abstract AccountDao accountDao();
}
