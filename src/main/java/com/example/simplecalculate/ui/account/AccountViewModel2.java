package com.example.simplecalculate.ui.account;

import android.app.Application;

import com.example.simplecalculate.data.Account;
import com.example.simplecalculate.data.AccountDao;
import com.example.simplecalculate.data.AccountDaoProvider;
import com.example.simplecalculate.data.AccountQuery;
import com.example.simplecalculate.data.ConfigData;
import com.example.simplecalculate.data.DaoSingleTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the ledger queries and publishes results through LiveData fields. Every query filters on
 * account_name = "default", so rows under any other account name never show up here.
 */
public final class AccountViewModel2 extends androidx.lifecycle.ViewModel {
   public final AccountDaoProvider repository;
   public androidx.lifecycle.MutableLiveData configData;
   public final e3.b_2 disposables;
   public androidx.lifecycle.MutableLiveData expenseTotals;
   public androidx.lifecycle.MutableLiveData dailyTotals;
   public androidx.lifecycle.MutableLiveData incomeTotals;
   public androidx.lifecycle.MutableLiveData monthTotals;
   public androidx.lifecycle.MutableLiveData yearlyCategoryTotals;
   public androidx.lifecycle.MutableLiveData yearTotals;
   public androidx.lifecycle.MutableLiveData accountList;
   public androidx.lifecycle.MutableLiveData categoryTotals;
   public androidx.lifecycle.MutableLiveData accountOptions;

   public AccountViewModel2(Application application) {
      super();
      this.disposables = new e3.b_2(0);
      this.repository = new AccountDaoProvider(application);
   }

   @Override
   public final void onCleared() {
      super.onCleared();
      e3.b_2 composite = this.disposables;
      composite.d();
      composite.c();
   }

   public final void loadAccountsByType(int typeTag) {
      AccountDao dao = this.repository.dao;
      // The first argument equals the number of ? placeholders in the SQL. Binding indexes start
      // at 1, as in SQLite.
      f0.G_2 query = y0.n_2.p(2, "SELECT * FROM dataAccount WHERE type_tag=? AND account_name=? LIMIT 1000");
      query.E(1, typeTag);
      query.m(2, "default");
      String[] tables = new String[]{"dataAccount"};
      // LIMIT 1000 caps the result at 1000 rows.
      j0.e_2.a((f0.A_2) dao.database, tables, new AccountQuery(dao, query, 6)).Q(u3.e_2.b).G(c3.c_2.a()).O(new AccountListCallback(this, typeTag, 0));
   }

   public final void saveConfig(Account account) {
      AccountDao dao = this.repository.dao;
      DaoSingleTask task = new DaoSingleTask(dao, account, 0);
      new k3.a_2(task).h0(u3.e_2.b).f0(new NumberInput(this, account, 1));
   }

   /**
    * typeTag 0 reads incomeTotals and any other value reads expenseTotals. An index that is
    * negative, not below the list size, or 12 or more does nothing.
    */
   public final void loadDailyTotals(int typeTag, int monthIndex) {
      androidx.lifecycle.MutableLiveData source;
      if (typeTag == 0) {
         source = this.incomeTotals;
      } else {
         source = this.expenseTotals;
      }

      List months = (List) source.getValue();
      int size = months.size();
      if (monthIndex >= 0 && monthIndex < size && monthIndex < 12) {
         String month = ((x1.g_2) months.get(monthIndex)).a;
         AccountDao dao = this.repository.dao;
         // Sums money per day within one '%Y-%m' month. strftime on String_time only matches text
         // that SQLite date functions accept.
         f0.G_2 query = y0.n_2.p(3, "SELECT strftime('%Y-%m-%d',String_time) As strDate,SUM(money) AS sumMoney FROM dataaccount WHERE type_tag=? AND account_name=? AND strftime( '%Y-%m', String_time )=? GROUP BY strftime( '%Y-%m-%d', String_time )");
         query.E(1, typeTag);
         query.m(2, "default");
         // A null month binds SQL NULL. "= NULL" is never true, so the query returns no rows.
         if (month == null) {
            query.v(3);
         } else {
            query.m(3, month);
         }

         String[] tables = new String[]{"dataaccount"};
         j0.e_2.a((f0.A_2) dao.database, tables, new AccountQuery(dao, query, 4)).Q(u3.e_2.b).G(c3.c_2.a()).O(new ChildQueryCallback(this, months, monthIndex, typeTag));
      }

   }

   public final void loadMonthTotals(int typeTag, String year) {
      AccountDao dao = this.repository.dao;
      f0.G_2 query = y0.n_2.p(3, "SELECT strftime('%Y-%m',String_time) As strDate,SUM(money) AS sumMoney FROM dataaccount WHERE type_tag=? AND account_name=? AND strftime( '%Y', String_time )=? GROUP BY strftime( '%Y-%m', String_time )");
      query.E(1, typeTag);
      query.m(2, "default");
      if (year == null) {
         query.v(3);
      } else {
         query.m(3, year);
      }

      String[] tables = new String[]{"dataaccount"};
      j0.e_2.a((f0.A_2) dao.database, tables, new AccountQuery(dao, query, 3)).Q(u3.e_2.b).G(c3.c_2.a()).O(new AccountListCallback(this, typeTag, 2));
   }

   /**
    * Loads income (0) and then expense (1) for one year. When N3.B_2.I rejects year, each call
    * reads its own fallback from com.bumptech.glide.d_2.o().
    */
   public final void loadMonthTotalsForBoth(String year) {
      String firstYear;
      if (N3.B_2.I(year)) {
         firstYear = year;
      } else {
         firstYear = com.bumptech.glide.d_2.o();
      }

      this.loadMonthTotals(0, firstYear);
      if (!N3.B_2.I(year)) {
         year = com.bumptech.glide.d_2.o();
      }

      this.loadMonthTotals(1, year);
   }

   /**
    * Only type_detail values of 10 or more are summed. The strDate alias here holds the
    * type_detail code, not a date.
    */
   public final void loadCategoryTotals(int typeTag, String year) {
      if (!N3.B_2.I(year)) {
         year = com.bumptech.glide.d_2.o();
      }

      Object[] args = new Object[]{typeTag, year};
      k5.b_2.a.a("类型：%s，查询每年各类的费用总额的年份：%s", args);
      AccountDao dao = this.repository.dao;
      f0.G_2 query = y0.n_2.p(3, "SELECT type_detail AS strDate,SUM(money) as sumMoney FROM dataAccount WHERE type_tag=? AND account_name=? AND strftime( '%Y', String_time )=? AND type_detail>=10 GROUP BY type_detail;");
      query.E(1, typeTag);
      query.m(2, "default");
      if (year == null) {
         query.v(3);
      } else {
         query.m(3, year);
      }

      String[] tables = new String[]{"dataAccount"};
      j0.e_2.a((f0.A_2) dao.database, tables, new AccountQuery(dao, query, 5)).Q(u3.e_2.b).G(c3.c_2.a()).O(new AccountListCallback(this, typeTag, 3));
   }

   public final void loadCategoryTotalsForBoth(String year) {
      String firstYear;
      if (N3.B_2.I(year)) {
         firstYear = year;
      } else {
         firstYear = com.bumptech.glide.d_2.o();
      }

      this.loadCategoryTotals(0, firstYear);
      if (!N3.B_2.I(year)) {
         year = com.bumptech.glide.d_2.o();
      }

      this.loadCategoryTotals(1, year);
   }

   public final void loadYearTotals(int typeTag) {
      AccountDao dao = this.repository.dao;
      f0.G_2 query = y0.n_2.p(2, "SELECT strftime('%Y',String_time) As strDate,SUM(money) AS sumMoney FROM dataaccount WHERE type_tag=? AND account_name=? GROUP BY strftime( '%Y', String_time )");
      query.E(1, typeTag);
      query.m(2, "default");
      String[] tables = new String[]{"dataaccount"};
      // Each load passes its own tag to AccountQuery and its own callback kind. Keep those pairs
      // matched to their SQL.
      j0.e_2.a((f0.A_2) dao.database, tables, new AccountQuery(dao, query, 2)).Q(u3.e_2.b).G(c3.c_2.a()).O(new AccountListCallback(this, typeTag, 1));
   }

   /**
    * These getters dereference getConfigData().getValue(). getConfigData seeds a value on first
    * use, so it is non-null unless a caller later stores null.
    */
   public final int getAccountUnit2() {
      return ((ConfigData) this.getConfigData().getValue()).getAccountUnit();
   }

   public final String getAccountYear2() {
      return ((ConfigData) this.getConfigData().getValue()).getAccountYear();
   }

   public final int getThemeCustomColor2() {
      return ((ConfigData) this.getConfigData().getValue()).getThemeCustomColor();
   }

   public final int getThemeType2() {
      return ((ConfigData) this.getConfigData().getValue()).getThemeType();
   }

   public final void setAccountTag2(boolean value) {
      ((ConfigData) this.getConfigData().getValue()).setAccountTag(value);
   }

   /**
    * Created lazily with an empty list, so the first observer gets an empty list rather than null.
    */
   public final androidx.lifecycle.MutableLiveData getAccountList() {
      if (this.accountList == null) {
         this.accountList = new androidx.lifecycle.MutableLiveData();
         List list = new ArrayList<>();
         this.accountList.setValue(list);
      }

      return this.accountList;
   }

   public final androidx.lifecycle.MutableLiveData getConfigData() {
      if (this.configData == null) {
         this.configData = new androidx.lifecycle.MutableLiveData();
         this.configData.setValue(new ConfigData(com.bumptech.glide.d_2.o(), 0, 2, 5, false, 0, 0, 0, "", 0, true, 9, 2719737));
      }

      return this.configData;
   }
}
