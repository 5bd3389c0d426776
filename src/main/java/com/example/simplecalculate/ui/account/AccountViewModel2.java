/*
 * Builds Room queries over the dataAccount table, each filtered by a type_tag and the account name
 * "default". Each query's rows are produced on an io thread and delivered on the main thread to a
 * callback object built with this view model and a small mode number. Per-day, per-month, per-year
 * and per-category money sums come from SQL GROUP BY clauses, mostly using strftime on
 * String_time. Some LiveData holders are created in the constructor and others lazily by their
 * getters, and getConfigData supplies a default ConfigData that the get…2 and set…2 helpers read
 * and change.
 */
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

import androidx.room.RoomSQLiteQuery;

import app.ui.callbacks.QueryObservables;
import atanInverseButton.MenuEntry;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import timber.log.Timber;
import util.AppUtils;

public final class AccountViewModel2 extends androidx.lifecycle.AndroidViewModel {
   /**
    * Source of the DAO that every query and deleteAccount go through.
    */
   public final AccountDaoProvider repository;
   public androidx.lifecycle.MutableLiveData configData;
   /**
    * Released in onCleared when the view model is destroyed.
    */
   public final CompositeDisposable disposables;
   public androidx.lifecycle.MutableLiveData expenseTotals;
   public androidx.lifecycle.MutableLiveData dailyTotals;
   /**
    * Not created in the constructor, unlike expenseTotals; loadDailyTotals reads it for typeTag 0,
    * so it must already hold a month list by then.
    */
   public androidx.lifecycle.MutableLiveData incomeTotals;
   public androidx.lifecycle.MutableLiveData monthTotals;
   public androidx.lifecycle.MutableLiveData yearlyCategoryTotals;
   public androidx.lifecycle.MutableLiveData yearTotals;
   public androidx.lifecycle.MutableLiveData accountList;
   public androidx.lifecycle.MutableLiveData categoryTotals;
   public androidx.lifecycle.MutableLiveData accountOptions;

   public AccountViewModel2(Application application) {
      super(application);
      this.disposables = new CompositeDisposable();
      this.repository = new AccountDaoProvider(application);
      // Observed as soon as a screen opens, before the first query result arrives.
      this.expenseTotals = new androidx.lifecycle.MutableLiveData();
      this.monthTotals = new androidx.lifecycle.MutableLiveData();
      this.yearlyCategoryTotals = new androidx.lifecycle.MutableLiveData();
      this.yearTotals = new androidx.lifecycle.MutableLiveData();
      this.accountOptions = new androidx.lifecycle.MutableLiveData();
   }

   @Override
   public final void onCleared() {
      super.onCleared();
      // dispose() disposes every held disposable and marks the composite disposed, so anything
      // added to it later is disposed at once.
      CompositeDisposable composite = this.disposables;
      composite.dispose();
      composite.clear();
   }

   /**
    * Loads up to 1000 rows of the given type for the "default" account and sends them to an
    * AccountListCallback in mode 0; the table name list ties the observable to dataAccount.
    */
   public final void initType(int typeTag) {
      AccountDao dao = this.repository.dao;
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM dataAccount WHERE type_tag=? AND account_name=? LIMIT 1000", 2);
      query.bindLong(1, typeTag);
      query.bindString(2, "default");
      String[] tables = new String[]{"dataAccount"};
      QueryObservables.createObservable(dao.database, tables, new AccountQuery(dao, query, 6)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AccountListCallback(this, typeTag, 0));
   }

   /**
    * Runs the DAO task for this account (DaoSingleTask mode 0) on an io thread; with no observeOn,
    * AccountSaveCallback mode 1 is also called on that io thread.
    */
   public final void deleteAccount(Account account) {
      AccountDao dao = this.repository.dao;
      DaoSingleTask task = new DaoSingleTask(dao, account, 0);
      Completable.fromCallable(task).subscribeOn(Schedulers.io()).subscribe(new AccountSaveCallback(this, account, 1));
   }

   public final void loadDailyTotals(int typeTag, int monthIndex) {
      androidx.lifecycle.MutableLiveData source;
      // typeTag 0 takes its month list from incomeTotals, and any other value takes it from
      // expenseTotals.
      if (typeTag == 0) {
         source = this.incomeTotals;
      } else {
         source = this.expenseTotals;
      }

      // Precondition: the chosen LiveData must hold a List of MenuEntry; a null holder or a null
      // value throws here.
      List months = (List) source.getValue();
      int size = months.size();
      // Out-of-range indexes do nothing: with 3 months loaded, index 5 fails index < size, and
      // index 12 is refused even if the list is longer.
      if (monthIndex >= 0 && monthIndex < size && monthIndex < 12) {
         String month = ((MenuEntry) months.get(monthIndex)).name;
         AccountDao dao = this.repository.dao;
         // Each entry's name is compared with strftime('%Y-%m', String_time), so it must be in
         // that year-dash-month form; matching rows are summed per day.
         RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT strftime('%Y-%m-%d',String_time) As strDate,SUM(money) AS sumMoney FROM dataaccount WHERE type_tag=? AND account_name=? AND strftime( '%Y-%m', String_time )=? GROUP BY strftime( '%Y-%m-%d', String_time )", 3);
         query.bindLong(1, typeTag);
         query.bindString(2, "default");
         // A null name binds SQL NULL, and NULL compared with anything is never true, so the query
         // then returns no rows.
         if (month == null) {
            query.bindNull(3);
         } else {
            query.bindString(3, month);
         }

         String[] tables = new String[]{"dataaccount"};
         // ChildQueryCallback receives the month list, the index and the type along with the daily
         // sums.
         QueryObservables.createObservable(dao.database, tables, new AccountQuery(dao, query, 4)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ChildQueryCallback(this, months, monthIndex, typeTag));
      }

   }

   /**
    * Sums money per month within the given four-digit year string and sends the result to an
    * AccountListCallback in mode 2.
    */
   public final void loadMonthTotals(int typeTag, String year) {
      AccountDao dao = this.repository.dao;
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT strftime('%Y-%m',String_time) As strDate,SUM(money) AS sumMoney FROM dataaccount WHERE type_tag=? AND account_name=? AND strftime( '%Y', String_time )=? GROUP BY strftime( '%Y-%m', String_time )", 3);
      query.bindLong(1, typeTag);
      query.bindString(2, "default");
      if (year == null) {
         query.bindNull(3);
      } else {
         query.bindString(3, year);
      }

      String[] tables = new String[]{"dataaccount"};
      QueryObservables.createObservable(dao.database, tables, new AccountQuery(dao, query, 3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AccountListCallback(this, typeTag, 2));
   }

   public final void loadMonthTotalsForBoth(String year) {
      String firstYear;
      // An empty or null year falls back to the value of d_2.o(); the check runs again before the
      // second call, so each type gets its own o() result.
      if (AppUtils.isNotEmpty(year)) {
         firstYear = year;
      } else {
         firstYear = com.bumptech.glide.d_2.o();
      }

      // Type 0 is loaded before type 1.
      this.loadMonthTotals(0, firstYear);
      if (!AppUtils.isNotEmpty(year)) {
         year = com.bumptech.glide.d_2.o();
      }

      this.loadMonthTotals(1, year);
   }

   public final void loadCategoryTotals(int typeTag, String year) {
      // An empty year is replaced before it is logged and bound.
      if (!AppUtils.isNotEmpty(year)) {
         year = com.bumptech.glide.d_2.o();
      }

      Object[] args = new Object[]{typeTag, year};
      Timber.d("类型：%s，查询每年各类的费用总额的年份：%s", args);
      AccountDao dao = this.repository.dao;
      // Only categories with type_detail 10 or above are summed, and the category code is returned
      // under the strDate alias used by the date queries; the result goes to mode 3.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT type_detail AS strDate,SUM(money) as sumMoney FROM dataAccount WHERE type_tag=? AND account_name=? AND strftime( '%Y', String_time )=? AND type_detail>=10 GROUP BY type_detail;", 3);
      query.bindLong(1, typeTag);
      query.bindString(2, "default");
      if (year == null) {
         query.bindNull(3);
      } else {
         query.bindString(3, year);
      }

      String[] tables = new String[]{"dataAccount"};
      QueryObservables.createObservable(dao.database, tables, new AccountQuery(dao, query, 5)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AccountListCallback(this, typeTag, 3));
   }

   /**
    * Uses the same fallback and call order as loadMonthTotalsForBoth, but for category sums.
    */
   public final void loadCategoryTotalsForBoth(String year) {
      String firstYear;
      if (AppUtils.isNotEmpty(year)) {
         firstYear = year;
      } else {
         firstYear = com.bumptech.glide.d_2.o();
      }

      this.loadCategoryTotals(0, firstYear);
      if (!AppUtils.isNotEmpty(year)) {
         year = com.bumptech.glide.d_2.o();
      }

      this.loadCategoryTotals(1, year);
   }

   /**
    * Sums each year's money for the type with no date filter; the result goes to mode 1.
    */
   public final void loadYearTotals(int typeTag) {
      AccountDao dao = this.repository.dao;
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT strftime('%Y',String_time) As strDate,SUM(money) AS sumMoney FROM dataaccount WHERE type_tag=? AND account_name=? GROUP BY strftime( '%Y', String_time )", 2);
      query.bindLong(1, typeTag);
      query.bindString(2, "default");
      String[] tables = new String[]{"dataaccount"};
      QueryObservables.createObservable(dao.database, tables, new AccountQuery(dao, query, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AccountListCallback(this, typeTag, 1));
   }

   /**
    * These helpers go through getConfigData(), which creates a default ConfigData on first use, so
    * the value is present unless something replaced it with null.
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

   /**
    * Changes the held ConfigData object in place; no new value is set on the LiveData, so
    * observers are not notified.
    */
   public final void setAccountTag2(boolean value) {
      ((ConfigData) this.getConfigData().getValue()).setAccountTag(value);
   }

   /**
    * Created on the first call with an empty list, so callers always get a non-null holder.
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
         // The first access builds a ConfigData from d_2.o() and fixed default numbers, and later
         // calls return the same holder.
         this.configData.setValue(new ConfigData(com.bumptech.glide.d_2.o(), 0, 2, 5, false, 0, 0, 0, "", 0, true, 9, 2719737));
      }

      return this.configData;
   }
}
