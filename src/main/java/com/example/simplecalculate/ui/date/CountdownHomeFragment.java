/*
 * Shows the countdown home screen: a header with today's date and week number, a grid of countdown
 * cards, and a horizontally snapping strip of labels with a page indicator. onViewCreated resolves
 * the accent color and builds both lists. It subscribes each list to its own paged stream from the
 * view model's repository, loaded on the io scheduler and delivered on the main thread. All
 * subscriptions go into one CompositeDisposable, which onDestroyView disposes along with the view
 * references. onResume recolors the indicator and add button from the stored theme fields, and the
 * static buildDateList combines fixed default entries with custom entries stored as JSON in
 * preferences.
 */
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
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.rxjava3.PagingRx;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.calculator.BaseCalcFragment;
import app.viewmodel.DateViewModel;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.date.data.DateData;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daterepo.DateRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import theme.ThemeColors;

import timber.log.Timber;

import app.ui.picker.DispatchCallback;

import repository.CountdownQuery;
import repository.DateQuery;

import store.PreferenceStore;

import util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator2;

public class CountdownHomeFragment extends BaseCalcFragment {
    public DateViewModel viewModel;
    public CompositeDisposable disposables;
    public RecyclerView gridRecycler, listRecycler;
    public CountdownListAdapter cardAdapter;
    public DateAdapter labelAdapter;
    public FloatingActionButton addButton;
    public TextView todayText;
    public int themeColor;
    public CircleIndicator2 pageIndicator;

    /**
     * Copied from CodeConfig in resolveAccentColor; onResume reuses it to resolve the color and as
     * an index into its indicator table.
     */
    public int themeAttrKey;
    public int themeAttrFallback;

    public static final int DEFAULT_TAG = 0;

    @Override
    public final void resolveAccentColor() {
        themeAttrKey = CodeConfig.themeType;
        themeAttrFallback = CodeConfig.customColor;
        if (ThemeColors.resolveColor(themeAttrKey, themeAttrFallback, this.requireContext()) == 0) {
            Context ctx = this.requireContext();
            themeColor = ContextCompat.getColor(ctx, 2131099767);
        } else {
            themeColor = ThemeColors.resolveColor(themeAttrKey, themeAttrFallback, this.requireContext());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        int color = ThemeColors.resolveColor(themeAttrKey, themeAttrFallback, this.requireContext());
        Timber.d("倒计时主页主题颜色类型：%s", themeAttrKey);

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
            // Keys outside 0..7 skip the indicator change but still tint the button; key 2, for
            // example, picks the third drawable.
            if (themeAttrKey >= 0 && themeAttrKey < indicatorDrawables.length) {
                pageIndicator.changeIndicatorResource(indicatorDrawables[themeAttrKey]);
            }

            addButton.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Set on the decor's root view and cleared again in onDestroyView, so it lasts only as
        // long as this view.
        ViewCompat.setOnApplyWindowInsetsListener(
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
        // This local view, not the todayText field, gets the header text and color.
        TextView todayText = view.findViewById(2131296756);

        Calendar calendarInstance = Calendar.getInstance();
        // Chinese locales get year, month, day and week number before the full date; other locales
        // get e.g. "Today is <full date> the 23rd week of <year>", with ordinalSuffix supplying
        // "rd".
        StringBuilder dateStr = AppUtils.isChinese(requireContext()) ?
                new StringBuilder("今天是").append(calendarInstance.get(Calendar.YEAR)).append("年").append(calendarInstance.get(Calendar.MONTH) + 1).append("月").append(calendarInstance.get(Calendar.DAY_OF_MONTH)).append("日 第").append(calendarInstance.get(Calendar.WEEK_OF_YEAR)).append("周  ").append(ThemeColors.formatFullDate(requireContext(), calendarInstance))
                : new StringBuilder("Today is ").append(ThemeColors.formatFullDate(requireContext(), calendarInstance)).append(" the ").append(calendarInstance.get(Calendar.WEEK_OF_YEAR))
                        .append(ThemeColors.ordinalSuffix(calendarInstance.get(Calendar.WEEK_OF_YEAR))).append(" week of ").append(calendarInstance.get(Calendar.YEAR));

        todayText.setText(dateStr.toString());
        todayText.setTextColor(themeColor);

        disposables = new CompositeDisposable();

        // 设置卡片 UI 样式
        RecyclerView.LayoutManager manager;
        // Tablets get a FlexboxLayoutManager, phones a grid of two columns.
        if (AppUtils.isTablet(requireContext())) {
            FlexboxLayoutManager flexManager = new FlexboxLayoutManager(requireContext());
            manager = flexManager;
            flexManager.setFlexDirection(0);
            if (flexManager.getJustifyContent() != 5) {
                flexManager.setJustifyContent(5);
            }
        } else {
            requireContext();
            int spanCount = 2;
            manager = new GridLayoutManager(requireContext(), spanCount);
        }
        this.gridRecycler.setLayoutManager(manager);
        // The card adapter is built from its DIFF_CALLBACK so paged updates can be compared item
        // by item.
        CountdownListAdapter adapter = new CountdownListAdapter(CountdownListAdapter.DIFF_CALLBACK);
        this.cardAdapter = adapter;
        this.gridRecycler.setAdapter(adapter);

        this.labelAdapter = new DateAdapter();
        requireContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        this.listRecycler.setLayoutManager(linearLayoutManager);
        this.labelAdapter = new DateAdapter();
        this.listRecycler.setAdapter(labelAdapter);

        // The snap helper moves the label strip one item at a time.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this.listRecycler);

        // The indicator follows the snapped label, with the same snap helper.
        pageIndicator.attachToRecyclerView(this.listRecycler, pagerSnapHelper);

        // Keeps the indicator's dot count in step with the label adapter as pages of data arrive.
        labelAdapter.registerAdapterDataObserver(pageIndicator.getAdapterDataObserver());

        // 初始化 ViewModel 并监听数据变化
        DispatchCallback createDateCallback = DispatchCallback.createDateCallback(this.requireContext());
        // The view model is scoped to this fragment's store and created by the factory built from
        // the context.
        ViewModelStore viewModelStore = this.getViewModelStore();
        ViewModelProvider factory = new ViewModelProvider(viewModelStore, createDateCallback);
        this.viewModel = (DateViewModel) factory.get(DateViewModel.class);

        CompositeDisposable container1 = this.disposables;
        DateViewModel viewModel1 = this.viewModel;

        DateRepository dataSource1 = viewModel1.repository;
        // Both pagers load 20 items per page over the same repository: the card grid pages through
        // CountdownQuery and the label strip through DateQuery.
        PagingConfig helper1 = new PagingConfig(20);
        CountdownQuery command1 = new CountdownQuery(dataSource1);

        Observable<PagingData<DateData>> disposable1 = PagingRx.getObservable(new Pager(helper1, null, command1));

        PagingRx.cachedIn(disposable1, ViewModelKt.getViewModelScope(viewModel1));
        Scheduler scheduler1 = Schedulers.io();
        Objects.requireNonNull(scheduler1, "scheduler is null");

        // Paging work runs on the io scheduler and results are observed on the main thread, so the
        // handlers run where views may be touched.
        Observable<PagingData<DateData>> scheduled1 = disposable1.subscribeOn(scheduler1).observeOn(AndroidSchedulers.mainThread());

        DateEventHandler handler1 = new DateEventHandler(this, 3);

        Disposable observer2 = scheduled1.subscribe(handler1);
        // Held in disposables so that onDestroyView cancels this stream together with the view.
        container1.add(observer2);

        CompositeDisposable container2 = this.disposables;
        DateViewModel viewModel2 = this.viewModel;

        DateRepository dataSource2 = viewModel2.repository;
        PagingConfig helper2 = new PagingConfig(20);
        DateQuery repo2 = new DateQuery(dataSource2);

        Observable<PagingData<DateData>> disposable2 = PagingRx.getObservable(new Pager(helper2, null, repo2));

        PagingRx.cachedIn(disposable2, ViewModelKt.getViewModelScope(viewModel2));

        Observable<PagingData<DateData>> scheduled2 = disposable2.subscribeOn(scheduler1).observeOn(AndroidSchedulers.mainThread());

        DateEventHandler handler2 = new DateEventHandler(this, 2);

        Disposable observer4 = scheduled2.subscribe(handler2);
        container2.add(observer4);

        this.cardAdapter.addLoadStateListener(new VisibilityUpdateAction(this, 0));
        // Both adapters get themeColor only after resolveAccentColor has set it above.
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
        this.disposables.dispose();
        this.disposables.clear();
        this.disposables = null;
        // The window's insets no longer reach the grid, which is about to go.
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().getWindow().getDecorView().getRootView(), null);
        this.gridRecycler.setAdapter(null);

        this.listRecycler = null;
        this.cardAdapter = null;
        this.gridRecycler = null;
        this.addButton = null;
        this.todayText = null;
        this.pageIndicator = null;
    }

    /**
     * Builds a type 0 entry for a fixed target. minusTag is set when daysUntil is negative, so -3
     * sets it and 0 does not. Cycle type is 4 and the memo is empty, and refreshDerived runs last,
     * after every field it might read has been set.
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
        // Day counts include today: on day 28 of a 30-day month, daysLeftThisMonth is 30 - 28 + 1
        // = 3, and on the last day of the year daysLeftThisYear is 1.
        Calendar now = Calendar.getInstance();
        int daysToSat = (7 - now.get(Calendar.DAY_OF_WEEK)) % 6;
        int daysLeftThisMonth = now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH) + 1;
        int daysLeftThisYear = now.getActualMaximum(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) + 1;

        // 默认数据列表
        DateData[] defaults = {
                createCountdownData(1, context.getString(2131886505), com.bumptech.glide.d_2.K("2023-05-01", "yyyy-MM-dd")),
                createCountdownData(2, context.getString(2131886610), com.bumptech.glide.d_2.K("2023-10-01", "yyyy-MM-dd")),
                new DateData(3, 0L, 0, context.getString(2131886439), daysToSat),
                new DateData(4, 0L, 0, context.getString(2131886326), daysLeftThisMonth),
                new DateData(5, 0L, 0, context.getString(2131886327), daysLeftThisYear)
        };

        // Custom entries come from the JSON string stored under countdown_list; a blank value
        // skips parsing, so only the five defaults are returned.
        String json = PreferenceStore.getInstance(context).getString("countdown_list");
        ArrayList<DateData> customDates = new ArrayList<>();

        DateData[] merged = null;
        if (AppUtils.isNotEmpty(json)) {
            Gson gson = new Gson();
            List<CountdownData> list1 = null;
            // Malformed JSON is printed and treated as no list, which leaves the defaults alone.
            try {
                Type listType = new TypeToken<List<CountdownData>>() { }.getType();
                list1 = (List<CountdownData>) gson.fromJson(json, listType);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (list1 != null && !list1.isEmpty()) {
                for (CountdownData countdownData : list1) {
                    if (countdownData.getType() != 1) {
                        continue;
                    }
                    DateData customCountdown = new DateData();
                    // Every custom entry gets this same group id; the stored id is not copied
                    // over.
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

        // The defaults always come first, followed by the custom entries in their stored order.
        if (merged != null && merged.length > 0) {
            ArrayList<DateData> combinedList = new ArrayList<>(Arrays.asList(defaults));
            combinedList.addAll(Arrays.asList(merged));
            defaults = combinedList.toArray(new DateData[0]);
        }

        return defaults;
    }
}
