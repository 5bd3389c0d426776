/*
 * Runs as a Callable, so the caller chooses the thread. Each call opens a cursor on the owner's
 * database, copies every row into a new list and closes the cursor. The kind chosen at
 * construction decides both the columns expected and the element type, so the query's SELECT must
 * match it. Aggregate kinds need columns aliased strDate and sumMoney, and row kinds need all
 * twelve DataAccount columns.
 */
package com.example.simplecalculate.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one ledger query and maps its rows: kinds 2 to 5 read strDate and sumMoney into
 * AccountBalance rows, every other kind reads whole DataAccount rows into Account.
 */
public final class AccountQuery implements Callable<List> {
   public final AccountDao owner;
   public final RoomSQLiteQuery query;
   public final int kind;

   public AccountQuery(AccountDao owner, RoomSQLiteQuery query, int kind) {
      this.owner = owner;
      this.query = query;
      this.kind = kind;
   }

   @Override
   public final List call() {
      // The cursor is closed in the finally block, including when a column lookup throws.
      Cursor cursor = DBUtil.query(owner.database, query, false, null);
      try {
         // getCount presizes the list, and an empty result gives an empty list, never null.
         List result = new ArrayList<>(cursor.getCount());
         // Kinds 2 to 5 share one mapping: for example, a row with strDate "2" and sumMoney 15000
         // becomes categoryId "2" and amount 15000.
         if (kind >= 2 && kind <= 5) {
            int key = CursorUtil.getColumnIndexOrThrow(cursor, "strDate");
            int sum = CursorUtil.getColumnIndexOrThrow(cursor, "sumMoney");
            while (cursor.moveToNext()) {
               AccountBalance balance = new AccountBalance();
               balance.categoryId = cursor.isNull(key) ? null : cursor.getString(key);
               balance.amount = cursor.getLong(sum);
               result.add(balance);
            }
            return result;
         }
         // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
         // SELECT without any of these fails before any row is read.
         int uid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
         int accountName = CursorUtil.getColumnIndexOrThrow(cursor, "account_name");
         int timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
         int stringTime = CursorUtil.getColumnIndexOrThrow(cursor, "String_time");
         int typeTag = CursorUtil.getColumnIndexOrThrow(cursor, "type_tag");
         int typeDetail = CursorUtil.getColumnIndexOrThrow(cursor, "type_detail");
         int typeDescribe = CursorUtil.getColumnIndexOrThrow(cursor, "type_describe");
         int money = CursorUtil.getColumnIndexOrThrow(cursor, "money");
         int unit = CursorUtil.getColumnIndexOrThrow(cursor, "unit");
         int color = CursorUtil.getColumnIndexOrThrow(cursor, "color");
         int remark = CursorUtil.getColumnIndexOrThrow(cursor, "remark");
         int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "colorIndex");
         while (cursor.moveToNext()) {
            Account account = new Account();
            account.uid = cursor.getInt(uid);
            // Text columns are checked with isNull first, so a NULL in the table stays null in the
            // field.
            account.accountName = cursor.isNull(accountName) ? null : cursor.getString(accountName);
            account.timestamp = cursor.getLong(timestamp);
            account.stringTime = cursor.isNull(stringTime) ? null : cursor.getString(stringTime);
            // type_tag is written as 1 or 0, and any non-zero value reads back as true.
            account.isEntry = cursor.getInt(typeTag) != 0;
            account.typeDetail = cursor.isNull(typeDetail) ? null : cursor.getString(typeDetail);
            account.typeDescribe = cursor.isNull(typeDescribe) ? null : cursor.getString(typeDescribe);
            account.money = cursor.getLong(money);
            account.unit = cursor.isNull(unit) ? null : cursor.getString(unit);
            account.color = cursor.getInt(color);
            account.remark = cursor.isNull(remark) ? null : cursor.getString(remark);
            account.colorIndex = cursor.getInt(colorIndex);
            result.add(account);
         }
         return result;
      } finally {
         cursor.close();
      }
   }
}
