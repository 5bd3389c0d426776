/*
 * Shows a yearly and monthly account summary: a bar chart of balances, income and expense pie
 * charts, per-group amount labels, and a list of entries for the month in `calendar`. onCreate
 * must run first, because it obtains the activity-scoped view model, the accent colour and the
 * current date that onCreateView and onViewCreated read. onViewCreated copies the current
 * view-model LiveData values into the raw list and map fields, derives yearMap and balanceMap from
 * them, then draws with setupBarChart, createPieSet and the two pie setup methods before
 * registering observers. SummaryCallback, picked by an integer code, serves as the date-picker
 * callback (0), the six LiveData observers (1–6) and the bar marker listener (7). loadAccounts
 * runs a reactive Room query for the chosen month, and onDestroyView drops every view reference
 * and restarts the disposable container.
 */
package com.example.simplecalculate.ui.account;

import app.calc.CalcHandler;
import app.ui.callbacks.QueryObservables;
import atanToggleButton.CategoryMapper;
import marker.BalanceMarkerView;
import sorting.CategoryComparator;
import account.stats.AccountListAdapter;
import text.TextTemplate;
import timber.log.Timber;
import theme.ThemeColors;
import enums.TypeResolver;
import util.AppUtils;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomSQLiteQuery;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.AccountBalance;
import com.example.simplecalculate.data.AccountDao;
import com.example.simplecalculate.data.AccountDaoProvider;
import com.example.simplecalculate.data.AccountQuery;
import com.example.simplecalculate.widget.RoundedPieChart;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.angmarch.views.NiceSpinner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Fields are public and the helper listener classes are built with `this`, so they can reach and
 * refresh this state from outside the fragment.
 */
public class SummaryFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Taken from the activity's ViewModelProvider, so the instance and its LiveData are shared
     * with anything else scoped to the same activity and outlive this fragment's view.
     */
    public AccountViewModel2 viewModel;

    public View headerView;
    public RoundedPieChart incomeChart;
    public PieChart expenseChart;
    /**
     * Built in onViewCreated from createPieSet; setupIncomeChart and setupExpenseChart dereference
     * them, so they must be assigned before those methods run.
     */
    public PieData incomeData, expenseData;
    public BarData barData;
    public XAxis xAxis;
    public BarChart barChart;
    public NiceSpinner yearSpinner;
    /**
     * Keys of yearMap in TreeMap key order; onResume uses its size and indexOf to restore the
     * spinner selection, so it must be filled in onViewCreated first.
     */
    public ArrayList<String> yearKeys;
    public YAxis leftAxis, rightAxis;
    /**
     * May be empty; the titles then fall back to the value of d_2.o(), and updateBalanceTotals
     * leaves monthlyText unchanged.
     */
    public String selectedYear;
    public int themeType;
    public int customColor;
    /**
     * Resolved from themeType and customColor in onCreate, falling back to R.color.calColor when
     * the resolver returns 0; the picker's cancel and submit buttons use it.
     */
    public int accentColor;
    public LinearLayout contentLayout;

    public TextView balanceText, monthlyText;
    /**
     * The month whose entries loadAccounts queries and whose text dateButton shows; onCreate sets
     * it to the current time.
     */
    public Date calendar;
    public Button dateButton;
    public TimePickerView pvCustomTime;

    /**
     * Raw snapshots of the view-model LiveData values read in onViewCreated; any of them can be
     * null when the LiveData was just created empty.
     */
    public List dailyList;
    public List yearlyCategoryList;
    public List incomeList;
    public List expenseList;
    /**
     * Built by ThemeColors.groupByYear from dailyList and yearlyCategoryList; updateBalanceTotals
     * reads its values as Float, keyed by year string.
     */
    public TreeMap yearMap;
    /**
     * Income balances, feeding the income pie and the labels for groups 2 to 6.
     */
    public List accountList;
    /**
     * Built by ThemeColors.mergeBalances from incomeList and expenseList; setupBarChart turns its
     * entries, in key order, into one bar each.
     */
    public TreeMap balanceMap;
    /**
     * Expense balances, feeding the expense pie and the merged labels for ordinal groups 7 to 34.
     */
    public List optionList;
    /**
     * refreshAllCharts makes a label visible when its group has an amount and does not hide it
     * again when the group later has none.
     */
    public TextView mainText, sidelineText, subsidyText, financingText, otherExpenseText,
            dailyText, socialText, fixedText, workText, otherIncomeText;

    //底部账单列表
    public RecyclerView recyclerView;
    public TextView emptyText;
    //布局适配器
    public AccountListAdapter accountAdapter;
    /**
     * Holds the one live month query; loadAccounts clears it before adding a new one, and
     * onDestroyView disposes it and puts a fresh container in its place.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_summary, container, false);

        View bottomSheet = rootView.findViewById(R.id.bottomSheet);

        View decorView = requireActivity().getWindow().getDecorView().getRootView();
        // The insets listener sits on the activity's decor root rather than on this fragment's
        // view, and is handed the bottom sheet to adjust.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new InsetsPaddingListener2(bottomSheet, 3));

        dateButton = (Button) rootView.findViewById(R.id.dateButton);

        // 初始化 RecyclerView 控件
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyText = (TextView) rootView.findViewById(R.id.emptyText);
        //利用ListView逻辑来进行排列
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        // Reverse layout together with stack-from-end shows the adapter's items in reverse order,
        // starting at the top of the list.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        accountAdapter = new AccountListAdapter(0);
        recyclerView.setAdapter(accountAdapter);
        // ButtonColorBinder is also passed to the picker's custom layout below, so one class
        // serves both purposes.
        accountAdapter.itemClickListener = new ButtonColorBinder(this);
        // A row's delete (tagB) and edit (tagC) buttons go to the same listener as its taps, which ignores them.
        accountAdapter.tagB = accountAdapter.tagC = accountAdapter.itemClickListener;

        // Safe to call here because onCreate has already set calendar; the query result arrives
        // later on the main thread.
        loadAccounts();

        // SummaryCallback code 0 is the select callback for this picker.
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(requireContext(), new SummaryCallback(this, 0));
        pickerBuilder.setLayoutRes(R.layout.pickerview_custom_month, new ButtonColorBinder(this));
        pickerBuilder.setTimeSelectChangeListener(new DateSelectListener(2));
        // The flags are year, month, day, hour, minute, second, so the wheel offers only year and
        // month.
        pickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
        pickerBuilder.setCancelText(getString(R.string.pickerview_cancel));
        pickerBuilder.setSubmitText(getString(R.string.pickerview_submit));
        // accentColor was set in onCreate, which always runs before onCreateView.
        pickerBuilder.setCancelColor(accentColor);
        pickerBuilder.setSubmitColor(accentColor);
        int centerTextColor = ContextCompat.getColor(requireContext(), R.color.sandybrown);
        pickerBuilder.setTextColorCenter(centerTextColor);
        pickerBuilder.setContentGravity(Gravity.CENTER);
        // Dialog mode is what makes the picker own the dialog read from pvCustomTime.dialog below.
        pickerBuilder.setDialogMode();
        pickerBuilder.setOnDismissListener(new DismissListener(2));
        pickerBuilder.setItemVisibleCount(5);
        pickerBuilder.setLineSpacingMultiplier(2.0f);
        pickerBuilder.isAlphaGradient(true);
        pvCustomTime = pickerBuilder.build(); // 构造 picker

        Dialog dialog = pvCustomTime.dialog;
        // Tapping outside does not close the picker, so the user leaves it through its own
        // buttons.
        dialog.setCanceledOnTouchOutside(false);

        // Get the screen height
        int screenHeight = AppUtils.getScreenHeight(requireContext());
        // Height of the picker: 50% of the screen height
        int desiredHeight = (int) (screenHeight * 0.5);
        // Set the layout parameters for the view
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, desiredHeight, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;

        // Apply the layout parameters to the view
        pvCustomTime.getDialogContainerLayout().setLayoutParams(params);

        // Background drawable of the picker
        Drawable backgroundDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.background);

        // The container gets its bottom-anchored, full-width size and its background before the
        // dialog is first shown.
        pvCustomTime.getDialogContainerLayout().setBackground(backgroundDrawable);

        // Set the animation style
        Window window = dialog.getWindow();
        // getWindow can return null, so the animation, gravity and dim settings are skipped in
        // that case.
        if (window != null) {
            window.setWindowAnimations(R.style.PickerView_Bottom_DialogAnimation);

            // Set gravity to bottom
            window.setGravity(Gravity.BOTTOM);

            // Set the dimming amount to control the background dim (0.0 for no dimming, 1.0 for full dimming)
            window.setDimAmount(0.3f);
        }

        // 设置 dateButton 的点击事件
        dateButton.setText(com.bumptech.glide.d_2.y(AppUtils.isChinese(requireContext()) ? "yyyy年MM月" : "yyyy-MM", calendar));
        // Taps on the date button go to DispatchClickListener with code 2.
        dateButton.setOnClickListener(new DispatchClickListener(2, this));

        return rootView;
    }

    /**
     * Builds a Room query for the "default" account restricted to one month and subscribes to it,
     * so the list follows later edits to DATAACCOUNT.
     */
    public final void loadAccounts() {
        AccountDaoProvider accountDaoProvider = new AccountDaoProvider(requireContext());
        String selectedMonth = com.bumptech.glide.d_2.y("yyyy-MM", calendar);
        AccountDao dao = accountDaoProvider.dao;
        // The second argument tells Room how many bind slots the statement has; both placeholders
        // must be bound before it runs.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DATAACCOUNT WHERE account_name=? AND strftime('%Y-%m',String_time)=?", 2);
        query.bindString(1, "default");
        // A NULL bound into an SQL equality never matches, so a null month yields an empty result
        // rather than every month.
        if (selectedMonth == null) {
            query.bindNull(2);
        } else {
            // The value is compared to strftime('%Y-%m', String_time), so it has to be in
            // year-dash-month form to match any row.
            query.bindString(2, selectedMonth);
        }
        // 监听 DATAACCOUNT 表的变化并重新查询
        // The previous month's query stops first.
        disposables.clear();
        // The observable re-runs AccountQuery on the io scheduler whenever the DATAACCOUNT table
        // is invalidated, and AccountsConsumer code 0 receives each result on the main thread.
        disposables.add(QueryObservables.createObservable(dao.database, new String[]{"DATAACCOUNT"},
                        new AccountQuery(dao, query, 1))
                // 在io线程中查询
                .subscribeOn(Schedulers.io())
                // 在UI线程中接收结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccountsConsumer(0, this)));
    }

    /**
     * Produces one pie entry and one colour per balance, in the same order, so colours line up
     * with slices by index; a null list gives an empty data set.
     */
    public final PieDataSet createPieSet(List balanceList) {
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        if (balanceList != null) {
            for (AccountBalance balance : (List<AccountBalance>) balanceList) {
                // Amounts are in hundredths here; for example an amount of 12345 becomes a slice
                // of 123.45.
                float income = balance.amount / 100f;
                // categoryId must parse as an int, or Integer.parseInt throws
                // NumberFormatException.
                String incomeName = ThemeColors.getCategoryName(requireContext(), Integer.parseInt(balance.categoryId));
                entries.add(new PieEntry(income, incomeName));

                // 按分类所属的组选择颜色
                int group = CategoryMapper.getGroup(Integer.parseInt(balance.categoryId));
                // Group 0 and any ordinal not listed below keep this default colour.
                int colorRes = R.color.textStyle;
                if (group != 0) {
                    // The ordinal ranges 7–12 and 13–20 are the same ranges that refreshAllCharts
                    // shows as its daily and social labels.
                    switch (TypeResolver.ordinal(group)) {
                        case 0:
                        case 2:
                            colorRes = 2131099916;
                            break;
                        case 1:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                            colorRes = 2131099922;
                            break;
                        case 3:
                            colorRes = R.color.lightgreen;
                            break;
                        case 4:
                            colorRes = 2131099918;
                            break;
                        case 5:
                            colorRes = 2131099912;
                            break;
                        case 6:
                            colorRes = 2131099687;
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            colorRes = R.color.paleblue1;
                            break;
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            colorRes = 2131099925;
                            break;
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                            colorRes = 2131099690;
                            break;
                        case 34:
                            colorRes = 2131099923;
                            break;
                        default:
                            break;
                    }
                }
                // A colour is added for every balance, including defaulted ones, so the colours
                // list always has exactly as many items as the entries list.
                colors.add(requireContext().getColor(colorRes));
            }
        }
        // 创建 PieDataSet 并设置颜色
        PieDataSet dataSet = new PieDataSet(entries, "Label");
        dataSet.setColors(colors);
        return dataSet;
    }

    /**
     * incomeData must already hold the set from createPieSet(accountList); this only styles the
     * chart and sets its centre total.
     */
    public final void setupIncomeChart(List balanceList) {
        incomeData.setDrawValues(false);
        incomeData.setValueTextColor(requireContext().getColor(R.color.textStyle));
        incomeData.setValueTextSize(8f); // 设置数值文字大小为8sp
        incomeData.setValueFormatter(new ChartAxisFormatter(this, 0));

        // 更新图表的数据
        incomeChart.setData(incomeData);
        incomeChart.setNoDataTextColor(requireContext().getColor(R.color.grey));
        //设置中间的洞的半径
        incomeChart.setHoleRadius(68f);
        //设置透明圆的半径
        incomeChart.setTransparentCircleRadius(70f);
        // Both axes animate over 1000 ms each time the chart is set up.
        incomeChart.animateXY(1000, 1000);
        //设置图表中心是否绘制文字
        incomeChart.setDrawCenterText(true);
        // The total comes from the same list passed to createPieSet, so the centre text matches
        // the slices.
        String total = ThemeColors.sumAmounts(balanceList);
        String stripped = CalcHandler.stripTrailingZeros(total);
        // 格式化为千分符
        String thousandSeparator = CalcHandler.formatWithSeparator(requireContext(), stripped, ",");
        // 设置居中的总金额
        String details = (AppUtils.isChinese(requireContext()) ? "总收入\n+{}" : "Total income\n+{}");
        // When the formatted total is exactly "0" the centre stays blank; otherwise the single {}
        // slot in the template is filled after the plus sign and line break.
        incomeChart.setCenterText("0".equals(thousandSeparator) ? "" : TextTemplate.format(details, thousandSeparator));
        // 设置居中文字的大小
        incomeChart.setCenterTextSize(16f);
        incomeChart.setHoleColor(requireContext().getColor(R.color.background));
        incomeChart.setCenterTextColor(requireContext().getColor(R.color.sandybrown));

        Description description = new Description();
        description.setEnabled(false); // 设置为false，表示不显示图表描述
        incomeChart.setDescription(description);

        // 不显示图例
        incomeChart.getLegend().setEnabled(false);
        incomeChart.setDrawEntryLabels(false);

        // 关闭旋转和点击响应
        incomeChart.setRotationEnabled(false);
        // With touch off, slices cannot be highlighted, so the chart is display only.
        incomeChart.setTouchEnabled(false);
        // 绘制圆角扇区
        incomeChart.setDrawRoundedSlices(true);
    }

    /**
     * Mirrors setupIncomeChart for the expense pie; expenseData must already hold the set from
     * createPieSet(optionList).
     */
    public final void setupExpenseChart(List balanceList) {
        expenseData.setDrawValues(false);
        expenseData.setValueTextColor(requireContext().getColor(R.color.textStyle));
        expenseData.setValueTextSize(8f); // 设置数值文字大小为8sp
        expenseData.setValueFormatter(new ChartAxisFormatter(this, 1));

        // 更新图表的数据
        expenseChart.setData(expenseData);
        //设置中间的洞的半径
        expenseChart.setHoleRadius(68f);
        //设置透明圆的半径
        expenseChart.setTransparentCircleRadius(70f);
        expenseChart.animateXY(1000, 1000);
        //设置图表中心是否绘制文字
        expenseChart.setDrawCenterText(true);
        String total = ThemeColors.sumAmounts(balanceList);
        String stripped = CalcHandler.stripTrailingZeros(total);
        String thousandSeparator = CalcHandler.formatWithSeparator(requireContext(), stripped, ",");
        // 设置居中的总金额
        String details = (AppUtils.isChinese(requireContext()) ? "总支出\n-{}" : "Total expense\n-{}");
        // As with income, a total formatting to "0" leaves the centre blank; otherwise it reads
        // with a minus sign.
        expenseChart.setCenterText("0".equals(thousandSeparator) ? "" : TextTemplate.format(details, thousandSeparator));

        // 设置居中文字的大小
        expenseChart.setCenterTextSize(16f);
        expenseChart.setHoleColor(requireContext().getColor(R.color.background));
        expenseChart.setCenterTextColor(requireContext().getColor(R.color.sandybrown));

        // 不显示图例
        expenseChart.getLegend().setEnabled(false);

        expenseChart.setDrawEntryLabels(false);

        //禁用旋转
        expenseChart.setRotationEnabled(false);
        //禁用手势操作
        expenseChart.setTouchEnabled(false);

        Description description = new Description();
        description.setEnabled(false); // 设置为false，表示不显示图表描述
        expenseChart.setDescription(description);
    }

    /**
     * balanceText gets the sum over every year in treeMap, while monthlyText gets one year's value
     * read from the yearMap field, not from the argument.
     */
    public final void updateBalanceTotals(String selectedYear1, TreeMap treeMap) {
        // 更新结余数额
        float sum = 0;
        for (Map.Entry<String, Float> entry : ((TreeMap<String, Float>) treeMap).entrySet()) {
            // Float unboxing throws on a null value; for example values 100.5 and -20.0 sum to
            // 80.5 and are written as "80.5", and an empty map writes "0.0".
            sum += entry.getValue();
        }
        balanceText.setText(CalcHandler.formatWithSeparator(getContext(), String.valueOf(sum), ","));

        // With an empty year, monthlyText keeps whatever text it already had.
        if (AppUtils.isNotEmpty(selectedYear1)) {
            Float yearBalance = (Float) yearMap.get(selectedYear1);
            // A year missing from the map shows as "0.0" rather than blank.
            String balanceValue = yearBalance != null ? String.valueOf(yearBalance) : "0.0";
            String formatted = CalcHandler.formatWithSeparator(getContext(), balanceValue, ",");
            // 更新每月结余金额 TextView
            monthlyText.setText(formatted);
        }
    }

    // 按分类更新收入和支出的金额文字
    public final void refreshAllCharts() {
        // Income labels are keyed by the group ordinal alone; a balance outside ordinals 2–6 is
        // skipped, and two balances in the same group overwrite each other, so the later one wins.
        List incomeBalances = accountList;
        if (incomeBalances != null) {
            for (AccountBalance balance : (List<AccountBalance>) incomeBalances) {
                int group = TypeResolver.ordinal(CategoryMapper.getGroup(Integer.parseInt(balance.categoryId)));
                TextView textView;
                String text;
                if (group == 2) {
                    mainText.setVisibility(View.VISIBLE);
                    textView = mainText;
                    text = TextTemplate.format(AppUtils.isChinese(requireContext()) ? "主业 {}" : "Main {}",
                            CalcHandler.formatAmount(requireContext(), balance.amount));
                } else if (group == 3) {
                    sidelineText.setVisibility(View.VISIBLE);
                    textView = sidelineText;
                    text = TextTemplate.format(AppUtils.isChinese(requireContext()) ? "副业 {}" : "Sideline {}",
                            CalcHandler.formatAmount(requireContext(), balance.amount));
                } else if (group == 4) {
                    subsidyText.setVisibility(View.VISIBLE);
                    textView = subsidyText;
                    text = TextTemplate.format(AppUtils.isChinese(requireContext()) ? "理财 {}" : "Financing {}",
                            CalcHandler.formatAmount(requireContext(), balance.amount));
                } else if (group == 5) {
                    financingText.setVisibility(View.VISIBLE);
                    textView = financingText;
                    text = TextTemplate.format(AppUtils.isChinese(requireContext()) ? "补助 {}" : "Subsidy {}",
                            CalcHandler.formatAmount(requireContext(), balance.amount));
                } else if (group == 6) {
                    otherExpenseText.setVisibility(View.VISIBLE);
                    textView = otherExpenseText;
                    text = TextTemplate.format(AppUtils.isChinese(requireContext()) ? "其他 {}" : "Other {}",
                            CalcHandler.formatAmount(requireContext(), balance.amount));
                } else {
                    continue;
                }
                // The amount is passed unscaled to CalcHandler.formatAmount, unlike the pie, which
                // divides by 100 itself.
                textView.setText(text);
            }
        }
        // Expense balances are first folded into their tens-level parent ids and summed, then
        // shown per ordinal range.
        List expenseBalances = optionList;
        if (expenseBalances != null) {
            ArrayList<AccountBalance> mergedList = new ArrayList<>();
            mergedList.addAll(expenseBalances);
            // 三位以上的分类编号归入其上级分类
            for (int index = 0; index < mergedList.size(); index++) {
                int categoryId = Integer.parseInt(mergedList.get(index).categoryId);
                // Only ids above 100 fold; for example 1234 becomes 1230, 101 becomes 100, and 100
                // stays 100.
                if (categoryId > 100) {
                    int parentId = categoryId / 10 * 10;
                    // The copy holds the same AccountBalance objects as optionList, so this
                    // entry is replaced first, which keeps the ids inside optionList and inside the
                    // view-model list it was read from.
                    AccountBalance parent = new AccountBalance();
                    parent.amount = mergedList.get(index).amount;
                    mergedList.set(index, parent);
                    mergedList.get(index).categoryId = String.valueOf(parentId);
                }
            }
            Collections.sort(mergedList, new CategoryComparator(2));
            // 合并同一分类的金额
            TreeMap<String, Long> totals = new TreeMap<>();
            Iterator<AccountBalance> iterator = mergedList.iterator();
            while (iterator.hasNext()) {
                AccountBalance balance = iterator.next();
                // Ids that fold to the same parent are added together; for example 1231 with 500
                // and 1239 with 250 give "1230" with 750.
                if (totals.containsKey(balance.categoryId)) {
                    Long previous = totals.get(balance.categoryId);
                    long sum = 0L;
                    if (previous != null) {
                        sum = previous + balance.amount;
                    }
                    totals.put(balance.categoryId, sum);
                    continue;
                }
                totals.put(balance.categoryId, balance.amount);
            }
            // The list is rebuilt from totals, so from here it holds one fresh AccountBalance per
            // id, in key order.
            mergedList.clear();
            for (String key : totals.keySet()) {
                Long total = totals.get(key);
                long amount = total == null ? 0L : total.longValue();
                AccountBalance merged = new AccountBalance();
                merged.categoryId = key;
                merged.amount = amount;
                mergedList.add(merged);
            }
            // Each id writes the whole label for its range, so when two ids fall in one range the
            // label ends up with the one whose key sorts last.
            for (AccountBalance balance : mergedList) {
                TextView textView;
                String text;
                switch (TypeResolver.ordinal(CategoryMapper.getGroup(Integer.parseInt(balance.categoryId)))) {
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        dailyText.setVisibility(View.VISIBLE);
                        textView = dailyText;
                        text = TextTemplate.format(AppUtils.isChinese(requireContext()) ? "日常 {}" : "Daily {}",
                                CalcHandler.formatAmount(requireContext(), balance.amount));
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        socialText.setVisibility(View.VISIBLE);
                        textView = socialText;
                        text = TextTemplate.format(AppUtils.isChinese(requireContext()) ? "社交 {}" : "Social {}",
                                CalcHandler.formatAmount(requireContext(), balance.amount));
                        break;
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                        fixedText.setVisibility(View.VISIBLE);
                        textView = fixedText;
                        text = TextTemplate.format(AppUtils.isChinese(requireContext()) ? "固定 {}" : "Fixed {}",
                                CalcHandler.formatAmount(requireContext(), balance.amount));
                        break;
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                        workText.setVisibility(View.VISIBLE);
                        textView = workText;
                        text = TextTemplate.format(AppUtils.isChinese(requireContext()) ? "工作 {}" : "Work {}",
                                CalcHandler.formatAmount(requireContext(), balance.amount));
                        break;
                    case 34:
                        otherIncomeText.setVisibility(View.VISIBLE);
                        textView = otherIncomeText;
                        text = TextTemplate.format(AppUtils.isChinese(requireContext()) ? "其他 {}" : "Other {}",
                                CalcHandler.formatAmount(requireContext(), balance.amount));
                        break;
                    default:
                        continue;
                }
                textView.setText(text);
            }
        }
    }

    public SummaryFragment() {
        new ArrayList<>();
    }

    /**
     * Draws one bar per balanceMap entry at x = 0, 1, 2… in key order; it needs barChart and xAxis
     * already set, which onViewCreated does first.
     */
    public final void setupBarChart() {
        TreeMap treeMap = balanceMap;
        ArrayList<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (treeMap != null) {
            int index = 0;//遍历的次数为x值
            for (Map.Entry<String, Float> entry : ((TreeMap<String, Float>) treeMap).entrySet()) {
                // Zero or positive balances are green; negative ones are drawn blue at their
                // magnitude, so for example -35.5 becomes a blue bar of 35.5, which keeps every
                // bar above the 0 axis minimum.
                if (entry.getValue() >= 0) {
                    entries.add(new BarEntry(index++, (Float) entry.getValue()));
                    colors.add(requireContext().getColor(R.color.lightgreen));
                } else {
                    entries.add(new BarEntry(index++, 0 - (Float) entry.getValue()));
                    colors.add(requireContext().getColor(R.color.paleblue1));
                }
            }
        }

        BarDataSet barDataSet = new BarDataSet(entries, "月结余统计");
        barDataSet.setColors(colors);
        // 依附右侧Y轴
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        // 创建BarData对象并设置数据集
        barData = new BarData(dataSets);
        barData.setBarWidth(0.5f); // 设置柱子宽度
        barData.setValueTextSize(10f);
        barData.setDrawValues(false);
        barData.setValueTextColor(requireContext().getColor(R.color.sandybrown));
        // ChartAxisFormatter code 2 supplies the x-axis labels for these integer bar positions.
        xAxis.setValueFormatter(new ChartAxisFormatter(this, 2));

        // 设置数据到柱状图并刷新
        barChart.setData(barData);
        // notifyDataSetChanged followed by invalidate makes the chart recompute its ranges and
        // redraw with the new data.
        barChart.notifyDataSetChanged();
        barChart.invalidate();

        // 创建一个自定义的MarkerView来显示Entry的值
        BalanceMarkerView markerView = new BalanceMarkerView(requireContext(), barChart);
        markerView.setChartView(barChart); // 设置与柱状图关联
        barChart.setMarker(markerView);

        // 设置MarkerView的点击事件监听器
        markerView.setOnMarkerViewListener(new SummaryCallback(this, 7));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with `this` as owner ties the back callback to the fragment's lifecycle, so
        // it is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(
                this,
                new androidx.fragment.app.N_2(5, this, true)
        );
        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel2.class);
        themeType = viewModel.getThemeType2();
        customColor = viewModel.getThemeCustomColor2();
        // resolveColor is called twice with the same arguments; a result of 0 means no theme
        // colour, and R.color.calColor is used instead.
        accentColor = ThemeColors.resolveColor(themeType, customColor, requireContext()) == 0 ? ContextCompat.getColor(requireContext(), R.color.calColor) :
                ThemeColors.resolveColor(themeType, customColor, requireContext());
        //获取当月时间
        calendar = new Date();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the view-model state into fields, binds views, draws all charts once, and only then
     * registers observers.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        contentLayout = (LinearLayout) requireView().findViewById(R.id.contentLayout);//布局表面组件用于设置对应内容的样式加载

        barChart = (BarChart) requireView().findViewById(R.id.barChart);
        incomeChart = (RoundedPieChart) requireView().findViewById(R.id.incomeChart);
        expenseChart = (PieChart) requireView().findViewById(R.id.expenseChart);
        TextView barChartTitle = (TextView) requireView().findViewById(R.id.barChartTit);
        TextView incomeChartTitle = (TextView) requireView().findViewById(R.id.incomeChartTit);
        TextView expenseChartTitle = (TextView) requireView().findViewById(R.id.expenseChartTit);
        TextView accountUnity = (TextView) requireView().findViewById(R.id.accountUnity);
        headerView = requireView().findViewById(R.id.headerView);//头部表面组件用于设置不同模式下的头部

        String[] timeUnits = getResources().getStringArray(R.array.TimeUnits);
        // getAccountUnit2 is used as an array index, so a value outside the TimeUnits array
        // throws.
        String timeUnit = timeUnits[viewModel.getAccountUnit2()];
        //根据传参初始化相关文本定义和归属年份
        accountUnity.setText(timeUnit);
        // A missing LiveData is created empty, so getValue returns null and the observer
        // registered below still has something to attach to.
        if (viewModel.dailyTotals == null) {
            viewModel.dailyTotals = new androidx.lifecycle.MutableLiveData();
        }
        dailyList = (List) viewModel.dailyTotals.getValue();
        if (viewModel.yearlyCategoryTotals == null) {
            viewModel.yearlyCategoryTotals = new androidx.lifecycle.MutableLiveData();
        }
        yearlyCategoryList = (List) viewModel.yearlyCategoryTotals.getValue();
        // yearMap must exist before yearKeys, the titles and updateBalanceTotals read it below.
        yearMap = ThemeColors.groupByYear(dailyList, yearlyCategoryList);

        // 初始化年份选择控件（Spinner）
        yearSpinner = (NiceSpinner) requireView().findViewById(R.id.yearSpinner);
        // 添加结余金额 TextView
        balanceText = (TextView) requireView().findViewById(R.id.balanceAmount);
        // 添加每月结余金额 TextView
        monthlyText = (TextView) requireView().findViewById(R.id.monthlyAmount);
        TextView balanceAmountTit = (TextView) requireView().findViewById(R.id.balanceAmountTit);

        // 获取颜色值
        int primaryColor = requireContext().getColor(R.color.textStyle);
        // 设置字体颜色
        yearSpinner.setTextColor(primaryColor);

        // 从数据源中获取年份列表
        yearKeys = new ArrayList<>(yearMap.keySet());
        selectedYear = viewModel.getAccountYear2();
        Timber.d("首次进入的年份信息%s", (Object) selectedYear);
        //初始化年份显示区域
        if (yearKeys.size() <= 1) {
            // 如果只有一个默认选项，则隐藏 Spinner
            yearSpinner.setVisibility(View.GONE);
        } else {
            yearSpinner.attachDataSource(yearKeys);
        }

        // YearSelectListener receives the four title views so it can retitle them for a newly
        // chosen year.
        yearSpinner.setOnSpinnerItemSelectedListener(new YearSelectListener(this, balanceAmountTit, barChartTitle, incomeChartTitle, expenseChartTitle));

        // Each title uses selectedYear when non-empty, otherwise d_2.o().
        balanceAmountTit.setText(TextTemplate.format(AppUtils.isChinese(requireContext()) ? "{}年结余" : "In {} the balance", AppUtils.isNotEmpty(selectedYear) ? selectedYear : com.bumptech.glide.d_2.o()));
        barChartTitle.setText(TextTemplate.format(AppUtils.isChinese(requireContext()) ? "{}年每月结余统计" : "Monthly balance statistics in {}", AppUtils.isNotEmpty(selectedYear) ? selectedYear : com.bumptech.glide.d_2.o()));
        incomeChartTitle.setText(TextTemplate.format(AppUtils.isChinese(requireContext()) ? "{}年收入统计" : "{} income statistics", AppUtils.isNotEmpty(selectedYear) ? selectedYear : com.bumptech.glide.d_2.o()));
        expenseChartTitle.setText(TextTemplate.format(AppUtils.isChinese(requireContext()) ? "{}年支出统计" : "{} expenditure statistics", AppUtils.isNotEmpty(selectedYear) ? selectedYear : com.bumptech.glide.d_2.o()));

        // balanceText and monthlyText were bound above, which this call requires.
        updateBalanceTotals(selectedYear, yearMap);

        if (viewModel.incomeTotals == null) {
            viewModel.incomeTotals = new androidx.lifecycle.MutableLiveData();
        }
        incomeList = (List) viewModel.incomeTotals.getValue();
        if (viewModel.expenseTotals == null) {
            viewModel.expenseTotals = new androidx.lifecycle.MutableLiveData();
        }
        expenseList = (List) viewModel.expenseTotals.getValue();
        Timber.d("饼图获取年统计分类数据%s", new Gson().toJson(viewModel.getAccountList().getValue()));
        accountList = (List) viewModel.getAccountList().getValue();
        // Unlike the other LiveData, accountOptions starts with an empty list, so optionList is
        // non-null on a fresh view model.
        if (viewModel.accountOptions == null) {
            viewModel.accountOptions = new androidx.lifecycle.MutableLiveData();
            ArrayList emptyOptions = new ArrayList<>();
            viewModel.accountOptions.setValue(emptyOptions);
        }
        Timber.d("饼图获取年统计分类数据%s", new Gson().toJson(viewModel.accountOptions.getValue()));
        optionList = (List) viewModel.accountOptions.getValue();
        // balanceMap must be built before setupBarChart runs further down.
        balanceMap = ThemeColors.mergeBalances(incomeList, expenseList);
        Timber.d("打印结余账单信息%s", new Gson().toJson(balanceMap));
        //初始化所有账单余额分类
        mainText = (TextView) requireView().findViewById(R.id.mainText);
        sidelineText = (TextView) requireView().findViewById(R.id.sidelineText);
        subsidyText = (TextView) requireView().findViewById(R.id.subsidyText);
        financingText = (TextView) requireView().findViewById(R.id.financingText);
        otherExpenseText = (TextView) requireView().findViewById(R.id.otherExpenseText);
        dailyText = (TextView) requireView().findViewById(R.id.dailyText);
        socialText = (TextView) requireView().findViewById(R.id.socialText);
        fixedText = (TextView) requireView().findViewById(R.id.fixedText);
        workText = (TextView) requireView().findViewById(R.id.workText);
        otherIncomeText = (TextView) requireView().findViewById(R.id.otherIncomeText);

        //初始化柱状图
        Description description = new Description();
        description.setEnabled(false); // 隐藏图表描述文本
        barChart.setDescription(description);
        barChart.setFitBars(true); // 自动适应柱子的宽度
        barChart.animateXY(1000, 1000); // 设置动画

        // 禁用x轴和y轴的缩放
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        // 隐藏图例
        barChart.getLegend().setEnabled(false);
        //设置x轴
        xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false); // 去掉表格线（网格线）
        xAxis.setEnabled(true); // 显示X轴标签
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 标签显示在底部
        // Twelve labels give one per month when the map holds a year of months.
        xAxis.setLabelCount(12); // 设置X轴标签数量
        xAxis.setTextColor(requireContext().getColor(R.color.sandybrown));
        //设置y轴
        leftAxis = barChart.getAxisLeft();
        rightAxis = barChart.getAxisRight();

        leftAxis.setDrawGridLines(true); // 显示表格线（网格线）
        leftAxis.setDrawAxisLine(false);//去掉轴线
        // Both minimums are 0 because negative balances are drawn as positive magnitudes.
        leftAxis.setAxisMinimum(0f); // 设置 Y 轴的最小值
        rightAxis.setAxisMinimum(0f); // 设置 Y 轴的最小值
        rightAxis.setDrawGridLines(false); // 去掉表格线（网格线）
        rightAxis.setEnabled(false); // 去掉右侧的Y轴刻度
        leftAxis.setEnabled(true); // 显示左侧的Y轴刻度

        setupBarChart();

        // The pie data must be created before the setup methods, which dereference incomeData and
        // expenseData.
        incomeData = new PieData(createPieSet(accountList));
        expenseData = new PieData(createPieSet(optionList));

        // 更新图表
        setupIncomeChart(accountList);
        incomeChart.invalidate();
        setupExpenseChart(optionList);
        expenseChart.invalidate();

        // Codes 1–6 map to dailyTotals, yearlyCategoryTotals, incomeTotals, expenseTotals, the
        // account list and accountOptions; using the view lifecycle owner removes them in
        // onDestroyView before the view fields are nulled.
        viewModel.dailyTotals.observe(getViewLifecycleOwner(), new SummaryCallback(this, 1));
        viewModel.yearlyCategoryTotals.observe(getViewLifecycleOwner(), new SummaryCallback(this, 2));
        if (viewModel.incomeTotals == null) {
            viewModel.incomeTotals = new androidx.lifecycle.MutableLiveData();
        }
        viewModel.incomeTotals.observe(getViewLifecycleOwner(), new SummaryCallback(this, 3));
        viewModel.expenseTotals.observe(getViewLifecycleOwner(), new SummaryCallback(this, 4));
        viewModel.getAccountList().observe(getViewLifecycleOwner(), new SummaryCallback(this, 5));
        viewModel.accountOptions.observe(getViewLifecycleOwner(), new SummaryCallback(this, 6));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The spinner index is restored only when there are several years and the stored year is
        // among them.
        if (yearKeys.size() > 1 && yearKeys.contains(selectedYear)) {
            yearSpinner.setSelectedIndex(yearKeys.indexOf(selectedYear));
        }

        // This resolves with accentColor where onCreate used customColor; a result of 0 switches
        // to a fixed fallback colour.
        int color = ThemeColors.resolveColor(themeType, accentColor, requireContext());
        if (color == 0) {
            color = -365791;
        }
        // 创建一个GradientDrawable作为背景渐变
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{color,
                        AppUtils.gradientColors(color)[1]});

        // gradientColors must return at least three colours, since index 2 is read here and for
        // the status bar.
        GradientDrawable gradientDrawable2 = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{AppUtils.gradientColors(color)[1],
                        AppUtils.gradientColors(color)[2]});

        headerView.setBackground(gradientDrawable);
        contentLayout.setBackground(gradientDrawable2);
        // The status bar takes shade 2, the same colour as the top end of the content gradient.
        AppUtils.setStatusBarColor(requireActivity(), AppUtils.gradientColors(color)[2]);
    }

    /**
     * The fragment object outlives its view, so every view reference is dropped here to avoid
     * holding the old view tree.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        contentLayout = null;
        yearSpinner = null;
        barChart = null;
        incomeChart = null;
        expenseChart = null;
        mainText = null;
        sidelineText = null;
        subsidyText = null;
        financingText = null;
        otherExpenseText = null;
        dailyText = null;
        socialText = null;
        fixedText = null;
        workText = null;
        otherIncomeText = null;
        monthlyText = null;

        balanceText = null;
        headerView = null;
        //时间选择器释放
        dateButton = null;
        pvCustomTime = null;

        //订阅的布局生命周期释放
        disposables.dispose();
        // 在 Fragment 销毁时释放资源，将 RecyclerView 的 Adapter 设置为空，释放绑定的 View
        recyclerView.setAdapter(null);
        recyclerView = null;
        emptyText = null;
        accountAdapter = null;
        // A disposed CompositeDisposable disposes anything later added to it, so a fresh one is
        // needed for the next onCreateView's loadAccounts.
        disposables = new CompositeDisposable();
    }
}
