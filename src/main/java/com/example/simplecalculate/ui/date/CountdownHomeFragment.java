package com.example.simplecalculate.ui.date;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calculator.BaseCalcFragment;

import builder.ModelProvider;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.date.data.DateData;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import contextcompat.ColorUtils;

import disposables.DisposableContainer;

import flow.FlowScope;
import flow.FlowSource;
import flow.FlowTask;

import formatHelper.ItemAdapter;
import formatHelper.ScrollListener;
import formatHelper.SnapPager;

import helper.ThemeColors;

import logging.EventLogger;

import mainthread.MainThreadSchedulers;

import observers.ConsumerObserver;

import operators.SubscribeOnSource;

import app.ui.picker.DispatchCallback;

import reactive.ReactiveSource;
import reactive.TaskScheduler;

import repository.CountdownQuery;
import repository.CountdownRepository;
import repository.DateQuery;

import rxflow.FlowConverter;

import schedulers.SchedulerProvider;

import storage.PreferenceStore;

import util.AppUtils;

import viewcompat.InsetsCompat;

import viewmodel.CountdownViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator2;

/**
 * Shows the countdown cards in a grid and the date labels in a horizontal pager with a dot
 * indicator. Two repository streams feed them from onViewCreated, and onDestroyView disposes those
 * streams.
 */
public class CountdownHomeFragment extends BaseCalcFragment {
    public CountdownViewModel viewModel;
    public DisposableContainer disposables;
    public RecyclerView gridRecycler, listRecycler;
    public CountdownListAdapter cardAdapter;
    public DateAdapter labelAdapter;
    public FloatingActionButton addButton;
    public TextView todayText;
    public int themeColor;
    public CircleIndicator2 pageIndicator;

    public int themeAttrKey;
    public int themeAttrFallback;

    public static final int DEFAULT_TAG = 0;

    /**
     * A resolved value of 0 counts as "no theme color", so the fixed color resource is used
     * instead. themeAttrKey and themeAttrFallback are also stored here for onResume.
     */
    @Override
    public final void resolveAccentColor() {
        themeAttrKey = CodeConfig.themeColorIndex;
        themeAttrFallback = CodeConfig.themeColorVariant;
        if (ThemeColors.resolveThemeColor(themeAttrKey, themeAttrFallback, this.requireContext()) == 0) {
            Context ctx = this.requireContext();
            themeColor = ColorUtils.getColor(ctx, 2131099767);
        } else {
            themeColor = ThemeColors.resolveThemeColor(themeAttrKey, themeAttrFallback, this.requireContext());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The color is resolved again on every resume. When it is 0, the indicator and the add
        // button keep whatever they had before.
        int color = ThemeColors.resolveThemeColor(themeAttrKey, themeAttrFallback, this.requireContext());
        EventLogger.Log2.log("倒计时主页主题颜色类型：%s", themeAttrKey);

        if (color != 0) {
            int[] indicatorDrawables = {
                    2131230833,
                    2131230857,
                    2131230844,
                    2131230847,
                    2131230853,
                    2131230850,
                    2131230836,
                    2131230841
            };
            // The eight drawables are picked by themeAttrKey. Any key outside 0..7 leaves the
            // indicator drawable unchanged.
            if (themeAttrKey >= 0 && themeAttrKey < indicatorDrawables.length) {
                pageIndicator.b(indicatorDrawables[themeAttrKey]);
            }

            addButton.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        InsetsCompat.setOnApplyWindowInsetsListener(
                requireActivity().getWindow().getDecorView().getRootView(),
                new DateEventHandler(this, 0)
        );

        gridRecycler = view.findViewById(R.id.recyclerCountdown);
        listRecycler = view.findViewById(R.id.labelRecyclerView);
        addButton = view.findViewById(R.id.buttonAdd);
        pageIndicator = view.findViewById(R.id.pageIndicator);

        this.todayText = view.findViewById(R.id.textDate);

        // 颜色解析方法
        this.resolveAccentColor();

        addButton.setOnClickListener(new DispatchClickListener(6, this));
        TextView todayText = view.findViewById(2131296756);

        Calendar calendarInstance = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January gives 0 and is shown as 1月. The week number is
        // WEEK_OF_YEAR for the device's locale rules.
        StringBuilder dateStr = AppUtils.isChineseLocale(requireContext()) ?
                new StringBuilder("今天是").append(calendarInstance.get(Calendar.YEAR)).append("年").append(calendarInstance.get(Calendar.MONTH) + 1).append("月").append(calendarInstance.get(Calendar.DAY_OF_MONTH)).append("日 第").append(calendarInstance.get(Calendar.WEEK_OF_YEAR)).append("周  ").append(ThemeColors.formatWeekday(requireContext(), calendarInstance))
                : new StringBuilder("Today is ").append(ThemeColors.formatWeekday(requireContext(), calendarInstance)).append(" the ").append(calendarInstance.get(Calendar.WEEK_OF_YEAR)).append("th of ").append(calendarInstance.get(Calendar.YEAR));

        todayText.setText(dateStr.toString());
        todayText.setTextColor(themeColor);

        // Created before either subscription is added to it. onDestroyView disposes everything it
        // holds.
        disposables = new DisposableContainer(0);

        // 设置卡片 UI 样式
        androidx.recyclerview.widget.a_2 manager;
        // Flex layout when AppUtils allows it, otherwise a two-column grid.
        if (AppUtils.shouldUseFlexLayout(requireContext())) {
            FlexboxLayoutManager flexManager = new FlexboxLayoutManager(requireContext());
            manager = flexManager;
            flexManager.a1(0);
            if (flexManager.r != 5) {
                flexManager.r = 5;
                manager.r0();
            }
        } else {
            requireContext();
            int spanCount = 2;
            manager = new GridLayoutManager(spanCount);
        }
        this.gridRecycler.setLayoutManager(manager);
        CountdownListAdapter adapter = new CountdownListAdapter(CountdownListAdapter.DIFF_CALLBACK);
        this.cardAdapter = adapter;
        this.gridRecycler.setAdapter(adapter);

        this.labelAdapter = new DateAdapter();
        requireContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(0);
        this.listRecycler.setLayoutManager(linearLayoutManager);
        this.labelAdapter = new DateAdapter();
        this.listRecycler.setAdapter(labelAdapter);

        // The same snap helper is given to the indicator, so the highlighted dot follows the
        // snapped label.
        SnapPager pagerSnapHelper = new SnapPager();
        pagerSnapHelper.attachToRecyclerView(this.listRecycler);

        CircleIndicator2 circleIndicator2 = pageIndicator;
        RecyclerView rv = this.listRecycler;
        SnapPager snapHelper = pagerSnapHelper;

        circleIndicator2.r = rv;
        circleIndicator2.s = snapHelper;
        circleIndicator2.q = -1;

        // Stays 0 while the label list has no adapter.
        int count = 0;
        ItemAdapter adapter1 = rv.getAdapter();
        if (adapter1 != null) {
            count = adapter1.getItemCount();
        }

        // Stays -1 when there is no layout manager or no view is snapped yet.
        int currentItem = -1;
        androidx.recyclerview.widget.a_2 layoutManager = circleIndicator2.r.getLayoutManager();
        if (layoutManager != null) {
            View snapView = circleIndicator2.s.findSnapView(layoutManager);
            if (snapView != null) {
                currentItem = androidx.recyclerview.widget.a_2.J(snapView);
            }
        }
        circleIndicator2.c(count, currentItem);

        RecyclerView rv2 = circleIndicator2.r;
        // The indicator's listener is removed before it is added again, so repeated wiring never
        // leaves it in the list twice.
        ArrayList<ScrollListener> listeners = rv2.p0;
        ScrollListener listener = circleIndicator2.t;
        if (listeners != null) {
            listeners.remove(listener);
        }
        rv2.h(listener);

        // Lets the dot count follow later changes to the label data.
        labelAdapter.registerAdapterDataObserver(pageIndicator.getAdapterDataObserver());

        // 初始化 ViewModel 并监听数据变化
        DispatchCallback createDateCallback = DispatchCallback.createDateCallback(this.requireContext());
        // The ViewModel is scoped to this fragment's own store.
        ViewModelStore viewModelStore = this.getViewModelStore();
        ModelProvider factory = new ModelProvider(viewModelStore, createDateCallback);
        this.viewModel = (CountdownViewModel) factory.get(CountdownViewModel.class);

        DisposableContainer container1 = this.disposables;
        CountdownViewModel viewModel1 = this.viewModel;

        // First stream: CountdownQuery results go to DateEventHandler mode 3. The query runs on
        // the io scheduler and results arrive on the main thread, so the handler can touch views.
        CountdownRepository dataSource1 = viewModel1.repository;
        FlowScope helper1 = new FlowScope();
        CountdownQuery command1 = new CountdownQuery(dataSource1);

        FlowTask callable1 = new FlowTask(command1, null);
        FlowSource flowSource1 = new FlowSource(callable1, null, helper1);
        ReactiveSource disposable1 = FlowConverter.toSource(com.bumptech.glide.c_2.k(flowSource1.flow, -1));

        com.bumptech.glide.e_2.c(disposable1, AppUtils.lifecycleOf(viewModel1));
        TaskScheduler scheduler1 = SchedulerProvider.io;
        // Fails at once with "scheduler is null" rather than later inside the stream.
        Objects.requireNonNull(scheduler1, "scheduler is null");

        SubscribeOnSource observer1 = new SubscribeOnSource(disposable1, scheduler1);
        ReactiveSource scheduled1 = observer1.observeOn(MainThreadSchedulers.mainThread());

        DateEventHandler handler1 = new DateEventHandler(this, 3);
        ConsumerObserver observer2 = new ConsumerObserver(handler1);

        // The observer goes into disposables so onDestroyView can stop it.
        scheduled1.subscribe(observer2);
        container1.add(observer2);

        DisposableContainer container2 = this.disposables;
        CountdownViewModel viewModel2 = this.viewModel;

        // Second stream: the same pipeline with DateQuery, delivering to DateEventHandler mode 2.
        // It reuses the io scheduler checked above.
        CountdownRepository dataSource2 = viewModel2.repository;
        FlowScope helper2 = new FlowScope();
        DateQuery repo2 = new DateQuery(dataSource2);

        FlowTask callable2 = new FlowTask(repo2, null);
        FlowSource flowSource2 = new FlowSource(callable2, null, helper2);
        ReactiveSource disposable2 = FlowConverter.toSource(com.bumptech.glide.c_2.k(flowSource2.flow, -1));

        com.bumptech.glide.e_2.c(disposable2, AppUtils.lifecycleOf(viewModel2));

        SubscribeOnSource observer3 = new SubscribeOnSource(disposable2, scheduler1);
        ReactiveSource scheduled2 = observer3.observeOn(MainThreadSchedulers.mainThread());

        DateEventHandler handler2 = new DateEventHandler(this, 2);
        ConsumerObserver observer4 = new ConsumerObserver(handler2);

        scheduled2.subscribe(observer4);
        container2.add(observer4);

        this.cardAdapter.setVisibilityListener(new VisibilityUpdateAction(this, 0));
        // Both adapters get the color resolved in resolveAccentColor as their default.
        this.cardAdapter.defaultColor = this.themeColor;
        this.labelAdapter.defaultThemeColor = this.themeColor;

        this.cardAdapter.secondaryListener = new DateDialogLauncher(this, 0);
        this.cardAdapter.primaryListener = new DateDialogLauncher(this, 1);

        // 给标签列表设置触摸监听
        this.listRecycler.setOnTouchListener(new BaseFragment());
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131492965, container, false); // Inflate the layout for this fragment
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Disposing first stops both streams before the view fields are cleared, so no late result
        // reaches a released view.
        this.disposables.dispose();
        this.disposables.clear();
        this.disposables = null;
        this.gridRecycler.setAdapter(null);

        this.listRecycler = null;
        this.cardAdapter = null;
        this.gridRecycler = null;
        this.addButton = null;
        this.todayText = null;
        this.pageIndicator = null;
    }

    /**
     * Builds a built-in entry of type 0. The target is stored as "yyyy-MM-dd HH:mm:ss". minusTag
     * is true once the target is in the past (days < 0).
     */
    public static DateData createCountdownData(int id, String title, Date target) {
        // 将Date对象格式化为标准字符串
        String dateString = com.bumptech.glide.d_2.y("yyyy-MM-dd HH:mm:ss", target);

        DateData data = new DateData();
        data.setId(id);
        data.setCountdownName(title);
        data.setType(0);
        data.setTargetDate(dateString);

        // 计算 minusTag
        int days = ThemeColors.daysUntil(dateString);
        data.setMinusTag(days < 0);
        data.setTopTag(false); // 默认值
        data.setCycleType(4);
        data.setMemoText("");
        data.setHidden(false); // 默认值

        ThemeColors.refreshDerived(data);

        return data;
    }

    // 返回一个DateData数组，用于存储倒计时信息
    public static DateData[] buildDateList(@NonNull Context context) {
        Calendar now = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Monday gives (7-2)%6 = 5, Friday gives 1,
        // Saturday gives 0, and Sunday gives 6%6 = 0.
        int daysToSat = (7 - now.get(Calendar.DAY_OF_WEEK)) % 6;
        // Counts today as well: on the 31st of a 31-day month this gives 31-31+1 = 1.
        int daysLeftThisMonth = now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH) + 1;
        // Same counting for the year: day 365 of a 365-day year gives 1.
        int daysLeftThisYear = now.getActualMaximum(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) + 1;

        // 默认数据列表
        DateData[] defaults = {
                createCountdownData(1, context.getString(2131886505), com.bumptech.glide.d_2.K("2023-05-01", "yyyy-MM-dd")),
                createCountdownData(2, context.getString(2131886610), com.bumptech.glide.d_2.K("2023-10-01", "yyyy-MM-dd")),
                new DateData(3, 0L, 0, context.getString(2131886439), daysToSat),
                new DateData(4, 0L, 0, context.getString(2131886326), daysLeftThisMonth),
                new DateData(5, 0L, 0, context.getString(2131886327), daysLeftThisYear)
        };

        String json = PreferenceStore.getInstance(context).getString("countdown_list");
        ArrayList<DateData> customDates = new ArrayList<>();

        DateData[] merged = null;
        // A blank or missing preference means no custom entries, and only the defaults are
        // returned.
        if (AppUtils.isNonBlank(json)) {
            Gson gson = new Gson();
            List<CountdownData> list1 = null;
            // Malformed JSON is logged and treated as having no custom entries.
            try {
                Type listType = new TypeToken<List<CountdownData>>() { }.getType();
                list1 = (List<CountdownData>) gson.fromJson(json, listType);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (list1 != null && !list1.isEmpty()) {
                for (CountdownData countdownData : list1) {
                    // Only type 1 entries are kept. Each one gets the fixed group id, and its
                    // derived fields are recomputed.
                    if (countdownData.getType() != 1) {
                        continue;
                    }
                    DateData customCountdown = new DateData();
                    customCountdown.setGroupId(20240001L);
                    customCountdown.setCountdownName(countdownData.getCountdownName());
                    customCountdown.setTargetDate(countdownData.getTargetDate());
                    customCountdown.setTopTag(countdownData.isTopTag());
                    customCountdown.setMinusTag(countdownData.isMinusTag());
                    customCountdown.setCycleNumber(countdownData.getCycleNumber());
                    customCountdown.setType(1);
                    customCountdown.setCycleType(countdownData.getCycleType());
                    customCountdown.setMemoText(countdownData.getMemoText());
                    ThemeColors.refreshDerived(customCountdown);
                    customDates.add(customCountdown);
                }
                if (!customDates.isEmpty()) {
                    merged = customDates.toArray(new DateData[0]);
                }
            }
        }

        // Custom entries always come after the five defaults.
        if (merged != null && merged.length > 0) {
            ArrayList<DateData> combinedList = new ArrayList<>(Arrays.asList(defaults));
            combinedList.addAll(Arrays.asList(merged));
            defaults = combinedList.toArray(new DateData[0]);
        }

        return defaults;
    }
}
