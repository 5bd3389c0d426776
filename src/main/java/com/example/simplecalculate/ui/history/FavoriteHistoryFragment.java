/*
 * Shows the saved favorite calculations as a paged list and colors the screen with the theme
 * accent. onViewCreated binds the views and builds the adapter. It then builds a Pager with a page
 * size of 20 over a FavoriteSource that wraps the view model repository's dao. Pages load on the
 * io scheduler and reach a MultiListener on the main thread. The subscription lives in a
 * CompositeDisposable that is disposed in onDestroyView. onCreate reads the fill-theme flag,
 * onResume applies the accent to the window, header and clear button, and onStop puts the button's
 * default color back.
 */
package com.example.simplecalculate.ui.history;

import app.calculator.BaseCalcFragment;

import app.history.view.FavoriteAdapter;
import app.history.view.FavoriteDialogHandler;

import app.ui.callbacks.MultiHandler;
import app.ui.callbacks.MultiListener;

import app.ui.picker.DispatchCallback;

import viewmodel.HistoryViewModel;

import favorites.FavoriteHistoryRepository;
import favorites.FavoriteSource;

import theme.ThemeColors;

import util.AppUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.rxjava3.PagingRx;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.date.VisibilityUpdateAction;

import recycler.RecyclerCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;
import java.util.WeakHashMap;

public class FavoriteHistoryFragment extends BaseCalcFragment {

    /**
     * Taken from this fragment's own ViewModelStore, so it is scoped to the fragment rather than
     * the hosting activity.
     */
    public HistoryViewModel viewModel;
    public FavoriteAdapter adapter;

    public RecyclerView recyclerView;
    public View emptyView;
    public TextView titleText;
    /**
     * Valid only between onViewCreated, which creates it, and onDestroyView, which disposes it and
     * sets it to null.
     */
    public CompositeDisposable disposables;
    public Button clearButton;
    public View headerView;
    public TextView summaryText;

    // 是否按主题色为标题栏着色
    public boolean tintEnabled;
    /**
     * An accent color of 0 is treated as "no accent", and tinting is skipped.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * tintEnabled is a snapshot of CodeConfig.fillThemeEnable taken in onCreate, so a later change
     * to the flag is only seen once the fragment is created again.
     */
    @Override
    public final void resolveAccentColor( ) {
        super.resolveAccentColor();
        // 主题色处理
        tintEnabled = CodeConfig.fillThemeEnable;

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both conditions must hold: with accentColor 0 or the flag off, the views keep their
        // layout colors.
        if (accentColor != DEFAULT_VALUE && tintEnabled) {
            // The text and icon color is picked to contrast with the accent, and isLightStatusBar
            // tells the window tint whether the bar background is light.
            int onAccentColor = ThemeColors.toTextColor(requireContext(), accentColor);
            boolean isLightStatusBar = ThemeColors.isLightColor(requireContext(), accentColor);
            AppUtils.applyWindowTint(requireActivity(), accentColor, isLightStatusBar);
            headerView.setBackgroundColor(accentColor);
            summaryText.setTextColor(onAccentColor);
            // 设置按钮图标颜色
            Drawable filterIcon = clearButton.getCompoundDrawables()[0];
            filterIcon.setTint(onAccentColor);
            clearButton.setCompoundDrawables(filterIcon, null, null, null);
            clearButton.setTextColor(onAccentColor);
        }

    }

    @Override
    public final void onStop() {
        // Runs whether or not onResume tinted the button, so the button always goes back to
        // calculate_item_text.
        super.onStop();
        // 恢复按钮图标颜色为calculate_item_text
        int defaultColor = requireContext().getColor(R.color.calculate_item_text);
        Drawable filterIcon = clearButton.getCompoundDrawables()[0];
        filterIcon.setTint(defaultColor);
        clearButton.setCompoundDrawables(filterIcon, null, null, null);
        clearButton.setTextColor(defaultColor);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 适配主体内容与状态栏
        View insetsView = view.findViewById(2131296993);
        View rootView = requireActivity().getWindow().getDecorView().getRootView();
        MultiHandler insetsHandler = new MultiHandler(this, 9, insetsView);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsHandler);
        // 初始化视图
        recyclerView = view.findViewById(R.id.favoriteRecycler);
        clearButton = view.findViewById(R.id.clearButton);
        emptyView = view.findViewById(R.id.emptyView);
        titleText = view.findViewById(R.id.titleText);
        summaryText = view.findViewById(R.id.summaryText);
        this.headerView = view.findViewById(R.id.header_favorite_card);

        // 初始化 RxJava 数据处理组件
        disposables = new CompositeDisposable();

        // 设置 RecyclerView 的布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);

        // 设置适配器
        adapter = new FavoriteAdapter(FavoriteAdapter.dateFormatter);
        recyclerView.setAdapter(adapter);


        // 获取 ViewModel
        DispatchCallback factory = DispatchCallback.createFavoriteCallback(requireContext());
        viewModel = (HistoryViewModel) new ViewModelProvider(getViewModelStore(), factory).get(HistoryViewModel.class);
        clearButton.setOnClickListener(new DispatchClickListener(16, this));
        // 订阅收藏记录的分页数据：后台线程加载，主线程交给列表
        FavoriteHistoryRepository repository = viewModel.repository;
        // Each page load asks the source for 20 items.
        PagingConfig pageSettings = new PagingConfig(20);
        FavoriteSource source = new FavoriteSource(repository.dao);
        // A null initial key lets the source start from its own first page.
        Flowable<PagingData<Object>> pages = PagingRx.getFlowable(new Pager(pageSettings, null, source));
        PagingRx.cachedIn(pages, ViewModelKt.getViewModelScope(viewModel));
        Scheduler ioScheduler = Schedulers.io();
        Objects.requireNonNull(ioScheduler, "scheduler is null");
        // Queries run on the io scheduler, and each PagingData is handed over on the main thread,
        // where the list must be updated.
        Flowable<PagingData<Object>> observed = pages.subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread());
        Disposable subscriber = observed.subscribe(new MultiListener(16, this));
        // Kept here so that onDestroyView can stop the stream together with the view.
        disposables.add(subscriber);

        adapter.addLoadStateListener(new VisibilityUpdateAction(this,1));
        recyclerView.addOnScrollListener(new RecyclerCallback(6, this));

        // Both callbacks share one handler class, and the second argument (0 for delete, 1 for
        // edit) tells them apart.
        adapter.deleteListener = new FavoriteDialogHandler(this,0);
        adapter.editListener = new FavoriteDialogHandler(this,1);

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called here so that tintEnabled is set before the first onResume reads it.
        resolveAccentColor();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 从 XML 填充布局
        return inflater.inflate(R.layout.fragment_favorite_history, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // 清理 RxJava 资源
        disposables.dispose();
        disposables.clear();
        disposables = null;

        // 清理 RecyclerView 适配器
        recyclerView.setAdapter(null);
        // 视图引用置空
        adapter = null;
        recyclerView = null;
        emptyView = null;
        titleText = null;
        headerView = null;
        clearButton = null;
        summaryText = null;

    }
}
