/*
 * Hosts two pages in a ViewPager2 linked to a SlidingTabLayout, with a toolbar whose back click
 * goes to DispatchClickListener. onCreate resolves the accent values that onCreateView then uses
 * to color the tab indicator. The adapter is given the child fragment manager and this fragment's
 * lifecycle, so its pages are tied to this fragment.
 */
package com.example.simplecalculate.ui.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.calculator.BaseCalcFragment;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.activity.FeedbackActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.handlers.TabPagerAdapter;

import theme.ThemeColors;

/**
 * SuggestionFragment 展示一个带有两个Tab的界面，用户可以在不同的Tab之间切换。
 */
public class SuggestionFragment extends BaseCalcFragment {
    public static final int DEFAULT_INDEX = 0;
    public ViewPager2 viewPager;
    public SlidingTabLayout tabLayout;
    public Toolbar toolbar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int WEIGHT = 5;
        // 加载布局资源并填充到视图中
        View view = inflater.inflate(2131493000, container, false);
        // 初始化视图组件
        tabLayout = view.findViewById(R.id.titlebar);
        toolbar = view.findViewById(R.id.tolbar_1);
        viewPager = view.findViewById(R.id.vp_1);
        // 创建并设置 ViewPager2 适配器
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), getLifecycle(), WEIGHT);
        viewPager.setAdapter(adapter);
        // 设置 TabLayout 和 ViewPager2 的关联
        ArrayList<String> tabTitleList = new ArrayList<>(Arrays.asList(getString(2131886781), getString(2131886444)));
        tabLayout.setViewPager(viewPager, tabTitleList);
        // 配置 Toolbar
        ((FeedbackActivity) requireActivity()).setupToolbar(toolbar);
        // 设置 Toolbar 导航点击事件
        toolbar.setNavigationOnClickListener(new DispatchClickListener(12, this));
        // 设置 TabLayout 的颜色，并关闭 ViewPager2 的越界滚动效果
        int themeColor = ThemeColors.resolveColor(styleIndex, accentIndex, requireContext());
        if (themeColor != 0) {
            tabLayout.setIndicatorColor(themeColor);
            // The pager's first child is the view that scrolls. Its edge effect is turned off only
            // when a theme color applies.
            viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        return view;  // 返回填充后的视图
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, which reads styleIndex and accentIndex to color the
        // indicator.
        resolveAccentColor();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        toolbar = null;
        // The adapter is detached before the pager reference is dropped, so the pager no longer
        // holds it once the view is gone.
        viewPager.setAdapter(null);
        viewPager = null;
        tabLayout = null;
    }
}
