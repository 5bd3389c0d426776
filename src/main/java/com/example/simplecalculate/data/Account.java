/*
 * A plain mutable record that AccountDao binds into DataAccount rows and AccountQuery fills back
 * column by column; every field except enabled maps to exactly one column.
 */
package com.example.simplecalculate.data;

/**
 * One ledger record, a row of table dataAccount (schema in DataAccountDatabase_Impl). isEntry is
 * stored as type_tag: true (1) for an expense, false (0) for income. money is in hundredths.
 */
public final class Account {
   /**
    * A uid of 0 means the record is not stored yet, because the insert binds uid through nullif so
    * the database assigns the id.
    */
   public int uid;
   public String accountName;
   public long timestamp;
   public String stringTime;
   public boolean isEntry;
   public String typeDetail;
   public String typeDescribe;
   public long money;
   public String unit;
   public int color;
   public String remark;
   public int colorIndex;
   /** Set by the entry sheet; not a column. */
   public boolean enabled;
}
