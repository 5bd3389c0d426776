/*
 * Shows yearly per-account balances, with a spinner to pick an account and a list of grouped
 * totals and entries below it. onActivityCreated does all the setup. It fetches two
 * activity-scoped view models, seeds balanceMap from the current yearly totals, sizes the spinner
 * and title by how many accounts exist, and wires up the StatsAdapter. Later updates arrive
 * through observers that write back into this fragment's public fields. AccountSelectionListener
 * keeps balanceMap, accountNames and selectedAccount current. AccountTotalsObserver fills summary
 * and restores the saved scroll position once.
 */
package com.example.simplecalculate.ui.account;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.stats.StatsAdapter;
import account.stats.StatsSummary;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.AccountBalance;

import scroll.ScrollListener;
import theme.ThemeColors;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.angmarch.views.NiceSpinner;

public class AccountListFragment2 extends Fragment {
    public AccountViewModel2 viewModel;
    public AccountViewModel filterViewModel;
    public NiceSpinner accountSpinner;
    /**
     * Keys of balanceMap, in the map's order. The list is rebuilt whenever balances change, and
     * spinner positions index into it.
     */
    public ArrayList accountNames;
    public String selectedAccount;
    public TreeMap balanceMap;
    public RecyclerView recyclerView;
    /**
     * Saved list offset and adapter position, read from the filter view model.
     * AccountTotalsObserver applies them once while needsScrollRestore is true.
     */
    public int scrollOffset, scrollPosition;
    public StatsSummary summary;
    public int primaryColorIndex;
    public int secondaryColorIndex;
    public int accentColor;
    public View backgroundView;
    /**
     * defaultIndex is 0, so defaultIndex + 1 is 1 and the "more than one account" tests below read
     * as size > 1.
     */
    public static final int defaultIndex = 0;
    public boolean needsScrollRestore;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        summary = new StatsSummary();
        summary.title = getResources().getString(R.string.account_title);
        // Set here so that each newly created view restores the saved scroll position once,
        // including after a return from the back stack.
        needsScrollRestore = true;
        return inflater.inflate(R.layout.fragment_accounts_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both view models are scoped to the activity, so their state, including the expanded
        // flags and the scroll range, outlives this fragment's view.
        viewModel = (AccountViewModel2) new ViewModelProvider(requireActivity()).get(AccountViewModel2.class);
        filterViewModel = (AccountViewModel) new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        primaryColorIndex = viewModel.getThemeType2();
        secondaryColorIndex = viewModel.getThemeCustomColor2();
        // When the theme resolves to 0, a fixed resource color is used instead.
        accentColor = ThemeColors.resolveColor(primaryColorIndex, secondaryColorIndex, requireContext()) == 0 ? ContextCompat.getColor(requireContext(), R.color.c_FFfef6e4) :
                ThemeColors.resolveColor(primaryColorIndex, secondaryColorIndex, requireContext());
        // getAccountUnit2 indexes unit_array directly, so a value outside the array's range throws
        // here.
        String unit = requireContext().getResources().getTextArray(R.array.unit_array)[viewModel.getAccountUnit2()].toString();
        summary.unit = unit;
        // Without a saved range, both values are 0, which restores the list to its top.
        scrollOffset = filterViewModel.getStartRange().getValue() != null ? ((IntPair) filterViewModel.getStartRange().getValue()).first : 0;
        scrollPosition = filterViewModel.getStartRange().getValue() != null ? ((IntPair) filterViewModel.getStartRange().getValue()).second : 0;
        // 按账户名汇总余额
        TreeMap map = new TreeMap<>(new StringReverseComparator(1));
        // A later duplicate categoryId overwrites an earlier one, so each account keeps its last
        // amount.
        List list = (List) viewModel.yearlyCategoryTotals.getValue();
        if (list != null) {
            for (AccountBalance accountBalance : (List<AccountBalance>) list) {
                map.put(accountBalance.categoryId, accountBalance.amount);
            }
        }
        balanceMap = map;
        selectedAccount = viewModel.getAccountYear2();
        // 1. 初始化视图
        accountSpinner = requireView().findViewById(R.id.tv_balance_item_spinner);
        TextView titleText = requireView().findViewById(R.id.tv_balance_title);
        TextView totalText = requireView().findViewById(R.id.tv_balance_total);
        TextView noteText = requireView().findViewById(R.id.tv_balance_unit_note);
        TextView emptyText = requireView().findViewById(R.id.tv_balance_empty_tip);
        backgroundView = requireView().findViewById(R.id.account_top_photo);
        // 2. 配置Spinner
        accountSpinner.setTextColor(requireContext().getColor(R.color.c_FF393D45));
        accountNames = new ArrayList<>(balanceMap.keySet());

        int size = accountNames.size();
        // The spinner is shown and filled only when there are two or more accounts. With one
        // account or none, the title carries the account instead.
        accountSpinner.setVisibility(size > defaultIndex + 1 ? View.VISIBLE : View.GONE);
        if (size > defaultIndex + 1) accountSpinner.attachDataSource(accountNames);


        // 3. 设置标题
        String title;
        // With no accounts the title uses d_2.o(), and with exactly one it uses that account's
        // name. On Chinese locales a year suffix follows in both cases. With several accounts the
        // prefix is empty.
        if (size == 0) {
            title = com.bumptech.glide.d_2.o() + (AppUtils.isChinese(requireContext()) ? "年" : "");
        } else if (size == defaultIndex + 1) {
            title = (String) accountNames.get(defaultIndex) + (AppUtils.isChinese(requireContext()) ? "年" : "");
        } else {
            title = "";
        }
        titleText.setText(title + summary.title);
        recyclerView = requireView().findViewById(R.id.fragment_list_rv);
        requireActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        // 1 is LinearLayoutManager.VERTICAL.
        linearLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 4. 设置RecyclerView
        StatsAdapter statsAdapter = new StatsAdapter(0);
        AccountViewModel states = filterViewModel;
        // Twelve expanded flags, all false, are created once in the activity-scoped view model.
        // The adapter gets the same array object, so the expand states it changes survive view
        // recreation.
        if (states.transactions == null) {
            states.transactions = new androidx.lifecycle.MutableLiveData();
            Boolean[] initial = new Boolean[12];
            Arrays.fill(initial, Boolean.FALSE);
            states.transactions.setValue(initial);
        }
        statsAdapter.expanded = (Boolean[]) states.transactions.getValue();
        recyclerView.setAdapter(statsAdapter);
        statsAdapter.accentColor = accentColor;

        // 5. 设置回调
        statsAdapter.extra = new AccountCallbacks(this);
        statsAdapter.account = new AccountCallbacks(this);

        // 6. 观察数据变化
        viewModel.yearlyCategoryTotals.observe(getViewLifecycleOwner(), new AccountSelectionListener(this, totalText, noteText));

        viewModel.accountOptions.observe(getViewLifecycleOwner(), new AccountTotalsObserver(this, statsAdapter, emptyText, 0));

        viewModel.expenseTotals.observe(getViewLifecycleOwner(), new AccountTotalsObserver(this, statsAdapter, emptyText, 1));

        // 7. 设置Spinner选择监听器
        accountSpinner.setOnSpinnerItemSelectedListener(new AccountSelectionListener(this, totalText, noteText));

        // 8. 设置滚动监听，并关闭过度滚动效果
        recyclerView.addOnScrollListener(new ScrollListener(2, this));

        // Overscroll is turned off only in this branch, together with the gradient.
        if (accentColor != 0) {
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BOTTOM_TOP;
            // The accent's first two gradient colors are drawn bottom to top behind the header.
            int[] clrs = new int[]{AppUtils.gradientColors(accentColor)[0], AppUtils.gradientColors(accentColor)[1]};
            GradientDrawable backgroundGradient = new GradientDrawable(orientation, clrs);
            backgroundView.setBackground(backgroundGradient);
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        accountSpinner = null;
        // The adapter is detached before the RecyclerView reference itself is released.
        recyclerView.setAdapter(null);
        recyclerView = null;
        backgroundView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the spinner back on the remembered account. This is skipped when there are fewer
        // than two names or when the name is no longer in the list.
        if (accountNames.size() > defaultIndex + 1 && accountNames.contains(selectedAccount)) {
            accountSpinner.setSelectedIndex(accountNames.indexOf(selectedAccount));
        }
    }
}
