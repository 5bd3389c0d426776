/*
 * Keeps the year spinner and header of the yearly screen in step with the data. onChanged merges
 * per-year totals from AccountBalance rows into the fragment's yearTotals map, rebuilds yearList,
 * repairs accountYear when the map lacks it, and refills the spinner. onItemSelected switches
 * accountYear when the user picks a year. Both paths can request category and month totals for the
 * chosen year, and both then write that year's total and selectedTitle into headerInfo and the two
 * TextViews.
 */
package com.example.simplecalculate.ui.account;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.example.simplecalculate.data.AccountBalance;

import app.calc.CalcHandler;
import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/** 选择年份  */
public final class AccountNameWatcher implements Observer, OnSpinnerItemSelectedListener {

  public final AccountYearFragment fragment;
  /**
   * Receives the formatted yearly total.
   */
  public final TextView amountView;
  /**
   * Receives headerInfo.title.
   */
  public final TextView labelView;

  public AccountNameWatcher(
      final AccountYearFragment fragment, final TextView amountView, final TextView labelView) {
    this.fragment = fragment;
    this.amountView = amountView;
    this.labelView = labelView;
  }

  @Override
  public final void onItemSelected(NiceSpinner parent, android.view.View view, final int position, long id) {
    final AccountYearFragment fragment = this.fragment;
    // position indexes yearList, which is the spinner's data source, so the two must stay in step.
    fragment.accountYear = (String) fragment.yearList.get(position);
    fragment.viewModel.loadCategoryTotals(0, fragment.accountYear);
    // So do the months, as on the expense page (AccountSelectionListener).
    fragment.viewModel.loadMonthTotals(0, fragment.accountYear);
    // The header stays unchanged when the map is missing or accountYear is empty.
    if (fragment.yearTotals == null || !AppUtils.isNotEmpty(fragment.accountYear)) {
      return;
    }
    final Long value = (Long) fragment.yearTotals.get(fragment.accountYear);
    // A year missing from the map shows 0 instead of failing on unboxing null.
    fragment.headerInfo.total = value == null ? 0L : value;
    fragment.headerInfo.title = fragment.selectedTitle;
    final String amount = CalcHandler.formatAmount(fragment.requireContext(), fragment.headerInfo.total);
    amountView.setText(amount);
    final String label = fragment.headerInfo.title;
    labelView.setText(label);
  }

  @Override
  public final void onChanged(final Object value) {
    final int DEFAULT_INDEX = AccountYearFragment.DEFAULT_INDEX;
    final AccountYearFragment fragment = this.fragment;
    for (AccountBalance accountBalance : ((List<AccountBalance>) value)) {
      // Each balance's categoryId serves as the year key. put overwrites an existing year, and
      // keys from earlier emissions are never removed.
      fragment.yearTotals.put(accountBalance.categoryId, accountBalance.amount);
    }
    // The list follows the map's key iteration order, which sets both the spinner order and which
    // year is used as the fallback.
    fragment.yearList = new ArrayList<>(fragment.yearTotals.keySet());
    // 如果没有年份数据，使用默认年份
    if (fragment.yearList.size() == 0) {
      fragment.accountYear = com.bumptech.glide.d_2.o();
    }
    // 确保当前年份有效，如果年份列表不为空且当前年份不在列表中，使用第一个年份
    if (fragment.yearList.size() > 0 && !fragment.yearTotals.containsKey(fragment.accountYear)) {
      // Example: with a map holding only "2022" and "2023" and accountYear "2021", the year
      // switches to whichever key comes first and its category and month totals are reloaded.
      fragment.accountYear = (String) fragment.yearList.get(0);
      final String year = fragment.accountYear;
      fragment.viewModel.loadCategoryTotals(0, year);
      final AccountYearFragment fragment2 = this.fragment;
      fragment2.viewModel.loadMonthTotals(0, fragment2.accountYear);
    }
    // 更新Spinner数据
    if (fragment.yearList.size() > 0) {
      // Skipped for an empty list, so the spinner keeps its previous entries.
      fragment.yearSpinner.attachDataSource(fragment.yearList);
    }
    // 汇总数据绑定到界面
      final AccountYearFragment fragment2 = fragment;
      if (fragment2.yearTotals == null || !AppUtils.isNotEmpty(fragment2.accountYear)) {
        return;
      }
      final Long getYearTotal = (Long) fragment2.yearTotals.get(fragment2.accountYear);
      fragment2.headerInfo.total = getYearTotal == null ? 0L : getYearTotal;
      fragment2.headerInfo.title = fragment2.selectedTitle;
      final String amount = CalcHandler.formatAmount(fragment2.requireContext(), fragment2.headerInfo.total);
      amountView.setText(amount);
      final String label = fragment2.headerInfo.title;
      labelView.setText(label);

  }
}
