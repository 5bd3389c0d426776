/*
 * Hosts a two-tab ViewPager2 for the statistics and trend pages. It restores the last page from
 * the view model's ConfigData when the view is created and stores the current page there on pause.
 * On each resume it resolves the theme color, with a fixed fallback, and applies it to the tab
 * indicator, a vertical gradient background and the status bar.
 */
package com.example.simplecalculate.ui.account;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.ConfigData;
import com.flyco.tablayout.SlidingTabLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Arrays;

import timber.log.Timber;

import app.ui.handlers.TabPagerAdapter;

import theme.ThemeColors;

import util.AppUtils;


public class ExpenseFragment extends Fragment {
    public View backgroundView;
    public AccountViewModel2 viewModel;
    public int primaryColor, secondaryColor;
    public TabPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public SlidingTabLayout tabLayout;
    public final static int INITIAL_INDEX = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //向activity注册回调
        androidx.fragment.app.N_2 callback = new androidx.fragment.app.N_2(2, this, true);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_expense, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //设置窗口insets监听
        View pager1 = view.findViewById(R.id.pager1);
        View rootView = requireActivity().getWindow().getDecorView().getRootView();
        // Insets arriving at the decor root view are passed to a listener built with the pager1
        // view.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener2(pager1, 1));

        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel2.class);

        viewPager = requireView().findViewById(R.id.view_pager_);
        tabLayout = requireView().findViewById(R.id.sliding_tab_layout);
        pagerAdapter = new TabPagerAdapter(this);
        backgroundView = view.findViewById(R.id.background_view);

        viewPager.setAdapter(pagerAdapter);
        final ArrayList<String> titles = new ArrayList<>(Arrays.asList(getString(R.string.statistics), getString(R.string.trend)));
        // Titles are given in tab order: statistics first, trend second.
        tabLayout.setViewPager(viewPager, titles);

        // The ConfigData value must already be set; a null value throws on the next line.
        final ConfigData config = (ConfigData) viewModel.getConfigData().getValue();
        Timber.d("恢复保存页面信息%s", config.getExpensePager());
        // Passing false jumps to the saved page without a scroll animation.
        viewPager.setCurrentItem(config.getExpensePager(), false);

        primaryColor = viewModel.getThemeType2();
        secondaryColor = viewModel.getThemeCustomColor2();
        final int color1 = ThemeColors.resolveColor(primaryColor, secondaryColor, requireContext());
        if (color1 == 0)
            ContextCompat.getColor(requireContext(), R.color.md_amber_A200);
        else
            ThemeColors.resolveColor(primaryColor, secondaryColor, requireContext());
    }


    @Override
    public void onResume() {
        super.onResume();
        int color = ThemeColors.resolveColor(primaryColor, secondaryColor, requireContext());
        // A resolved color of 0 is replaced with a fixed color, so the indicator, gradient and
        // status bar always get one.
        if (color == 0)
            color = 0xFFFA6B21;
        tabLayout.setIndicatorColor(color);
        // Child 0 of a ViewPager2 is its internal RecyclerView, which is the view that draws the
        // edge glow.
        viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER); //取消滑到边上的高亮阴影

        // BOTTOM_TOP puts entry [1] at the bottom and [2] at the top. Entry [2] is also the color
        // given to the status bar below.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{AppUtils.gradientColors( color )[1],
                        AppUtils.gradientColors( color )[2]
                }
        );
        backgroundView.setBackground(gd); //实现边界之外，逐渐深渐变
        AppUtils.setStatusBarColor(requireActivity(), AppUtils.gradientColors( color )[2]);
    }

    @Override
    public void onPause() {
        super.onPause();
        final int currentItem = viewPager.getCurrentItem();
        final ConfigData config = (ConfigData) viewModel.getConfigData().getValue();
        // Stores the page in the same ConfigData object onViewCreated reads, so the next
        // onViewCreated reopens this page.
        config.setExpensePager(currentItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pagerAdapter = null;
        // The adapter is detached before viewPager is set to null; the reverse order would throw.
        viewPager.setAdapter(null);
        viewPager = null;
        tabLayout = null;
        backgroundView = null;
    }

}
