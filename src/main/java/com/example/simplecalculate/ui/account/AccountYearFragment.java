/*
 * Shows yearly account totals: a header with total, income and expense text views, a year spinner
 * and a month list. onCreateView prepares the header data and inflates the layout.
 * onActivityCreated then takes two activity-scoped ViewModels, builds the year list from the daily
 * totals, fills the header, wires the list adapter, and attaches observers and the spinner
 * listener. onResume restores the spinner from accountYear, onPause writes accountYear to
 * ConfigData, and onDestroyView drops the view references.
 */
package com.example.simplecalculate.ui.account;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.AccountBalance;
import com.example.simplecalculate.data.ConfigData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.angmarch.views.NiceSpinner;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import account.stats.StatsAdapter;
import atanInverseButton.MenuGroupData;
import theme.ThemeColors;
import util.AppUtils;

public class AccountYearFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public NiceSpinner yearSpinner;
    public RecyclerView recyclerView;
    public MenuGroupData headerInfo;
    public boolean viewCreated;
    /**
     * 首页年度总计
     */
    public TreeMap yearTotals;
    /**
     * Years taken from yearTotals' keys in the map's comparator order; a spinner index matches the
     * same index in this list.
     */
    public ArrayList yearList;
    public AccountViewModel2 viewModel;
    public AccountViewModel accountViewModel;
    public int rangeStart, rangeEnd;
    public String selectedTitle;
    public int primaryColor;
    public int secondaryColor;
    public int color;
    public String accountYear;
    public View headerView;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        headerInfo = new MenuGroupData();
        Resources resources = getResources();
        headerInfo.title = resources.getString(R.string.total_income);
        viewCreated = true;
        return inflater.inflate(R.layout.fragment_account_year, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化 ViewModel
        viewModel = (AccountViewModel2) new ViewModelProvider(requireActivity()).get(AccountViewModel2.class);

        // 共享 ViewModel 实例
        accountViewModel = (AccountViewModel) new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        primaryColor = viewModel.getThemeType2();
        secondaryColor = viewModel.getThemeCustomColor2();
        // The color comes from the stored theme type and custom color; a result of
        // Color.TRANSPARENT falls back to the yellow theme color below.
        color = ThemeColors.resolveColor(primaryColor, secondaryColor, requireContext());

        if (color == Color.TRANSPARENT) {
            int color1 = ContextCompat.getColor(requireContext(), R.color.yellow_theme);
            color = color1;
        } else {
            this.color = ThemeColors.resolveColor(primaryColor, secondaryColor, requireContext());
        }
        CharSequence[] types = requireContext().getResources().getTextArray(R.array.account_unit);
        // The stored unit index picks an entry of the account_unit array, so it must be within
        // that array's length.
        selectedTitle = types[viewModel.getAccountUnit2()].toString();
        headerInfo.unit = selectedTitle;
        rangeStart = accountViewModel.getPrimaryRange().getValue() != null ? ((IntPair) accountViewModel.getPrimaryRange().getValue()).first : 0;
        rangeEnd = accountViewModel.getPrimaryRange().getValue() != null ? ((IntPair) accountViewModel.getPrimaryRange().getValue()).second : 0;
        // 按年份汇总账户数据
        AccountViewModel2 model = viewModel;
        // Keyed by categoryId with amount as value; a repeated categoryId keeps only the last
        // amount put, so each key appears once.
        TreeMap yearlyAccountTotals = new TreeMap<>(new StringReverseComparator(0));
        // When dailyTotals is missing it is created empty, so its value is null and the map stays
        // empty, giving zero years. The observer attached further down also relies on it being
        // non-null.
        if (model.dailyTotals == null) {
            model.dailyTotals = new MutableLiveData();
        }
        List balances = (List) model.dailyTotals.getValue();
        if (balances != null) {
            for (AccountBalance balance : (List<AccountBalance>) balances) {
                yearlyAccountTotals.put(balance.categoryId, balance.amount);
            }
        }
        yearTotals = yearlyAccountTotals;
        accountYear = viewModel.getAccountYear2();
        // 年度选择下拉框
        yearSpinner = requireView().findViewById(R.id.account_year_spn);
        // 年度总计
        TextView totalDate = requireView().findViewById(R.id.account_year_tv);
        TextView totalBalance = requireView().findViewById(R.id.account_month_balance_tv);
        TextView totalIncome = requireView().findViewById(R.id.account_year_total_income_tv);
        TextView totalExpense = requireView().findViewById(R.id.account_year_total_expense_tv);
        headerView = requireView().findViewById(R.id.banner);
        yearSpinner.setTextColor(requireContext().getColor(R.color.white));
        Set yearSet = yearTotals.keySet();
        // 保存所有年份的列表
        yearList = new ArrayList(yearSet);
        int yearNum = yearList.size();
        // 仅有一年记录，则不显示年度选择框
        yearSpinner.setVisibility(yearNum > 1 ? View.VISIBLE : View.GONE);
        // 多于一年时填充年度选择下拉框
        if (yearNum > 1) {
            yearSpinner.attachDataSource(yearList);
        }
        // 首页年度. 可能没有任何记录
        String year = "";
        // With no years the label uses d_2.o(); with several the year is left out because the
        // spinner shows it; with one year, e.g. 2023 in Chinese, the label becomes 2023年 followed
        // by the title.
        if (yearNum == 0) {
            year = com.bumptech.glide.d_2.o() + (AppUtils.isChinese(requireContext()) ? "年" : "");
        } else if (yearNum > 1) {
            year = "";
        } else if (yearNum == 1) {
            year = (String) yearList.get(0) + (AppUtils.isChinese(requireContext()) ? "年" : "");
        }
        totalDate.setText(year + headerInfo.title);
        // 初始化列表
        recyclerView = requireView().findViewById(R.id.account_year_rec);
        requireActivity();
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity());
        manager.setOrientation(1);
        recyclerView.setLayoutManager(manager);

        StatsAdapter statsAdapter = new StatsAdapter(1);
        // The flags live in the activity-scoped ViewModel, so expand state survives view
        // recreation. The adapter gets the same array object, so element changes made through the
        // adapter are seen in the ViewModel.
        AccountViewModel sharedModel = accountViewModel;
        // 默认12个月均未展开
        if (sharedModel.monthFlags == null) {
            sharedModel.monthFlags = new MutableLiveData();
            Boolean[] flags = new Boolean[12];
            Arrays.fill(flags, Boolean.FALSE);
            sharedModel.monthFlags.setValue(flags);
        }
        statsAdapter.expanded = (Boolean[]) sharedModel.monthFlags.getValue();
        recyclerView.setAdapter(statsAdapter);
        statsAdapter.accentColor = color;

        // Both adapter hooks get their own YearCallbacks bound to this fragment.
        statsAdapter.extra = new YearCallbacks(this);

        statsAdapter.account = new YearCallbacks(this);

        // The same AccountNameWatcher type serves as the daily totals observer and, below, as the
        // spinner listener, both given the balance and income views.
        viewModel.dailyTotals.observe(getViewLifecycleOwner(), new AccountNameWatcher(this, totalBalance, totalIncome));

        // Two AccountDataObserver instances share the adapter and the expense view and differ only
        // by kind: 0 for the account list, 1 for income totals.
        viewModel.getAccountList().observe(getViewLifecycleOwner(), new AccountDataObserver(this, statsAdapter, totalExpense, 0));

        AccountViewModel2 summaryModel = viewModel;
        // incomeTotals must exist before observe is called, so it is created empty when missing.
        if (summaryModel.incomeTotals == null) {
            summaryModel.incomeTotals = new MutableLiveData();
        }
        summaryModel.incomeTotals.observe(getViewLifecycleOwner(), new AccountDataObserver(this, statsAdapter, totalExpense, 1));

        // 监听年度选择变化
        yearSpinner.setOnSpinnerItemSelectedListener(new AccountNameWatcher(this, totalBalance, totalIncome));

        recyclerView.addOnScrollListener(new scroll.ScrollListener(4, this));

        // Color.TRANSPARENT is 0, so after the fallback above this return is taken only when the
        // fallback color is itself 0; otherwise the header gets a gradient.
        if (color == 0) {
            return;
        }
        // Two shades come from AppUtils.gradientColors; with BOTTOM_TOP the first one is drawn at
        // the bottom edge.
        int[] colors1 = new int[]{AppUtils.gradientColors(color)[0], AppUtils.gradientColors(color)[1]};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors1);
        headerView.setBackground(gradientDrawable);
        recyclerView.setOverScrollMode(2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 恢复已保存的年度选择
     */
    @Override
    public void onResume() {
        super.onResume();
        // The spinner is restored only when it is shown (more than one year) and the saved year is
        // in the list, so indexOf never returns -1 here.
        if (yearList.size() > 1 && yearList.contains(accountYear)) {
            yearSpinner.setSelectedIndex(yearList.indexOf(accountYear));
        }
    }

    /**
     * 缓存年度
     */
    @Override
    public void onPause() {
        // Writes accountYear into the ConfigData held by the ViewModel; that value must be
        // non-null or the call fails.
        super.onPause();
        ((ConfigData) viewModel.getConfigData().getValue()).setAccountYear(accountYear);
    }

    /**
     * 清理视图引用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        yearSpinner = null;
        recyclerView.setAdapter(null);
        recyclerView = null;
        headerView = null;
    }
}
