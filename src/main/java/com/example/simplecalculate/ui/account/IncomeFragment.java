/*
 * Hosts a two-tab pager with a summary tab and a source tab. It themes its tab indicator, header
 * gradient and status bar from the theme settings in the activity-scoped view model. onViewCreated
 * builds the pager and restores the last page from ConfigData. onPause writes the current page
 * back, so the chosen tab survives leaving and returning. onResume applies the colors each time
 * the page becomes visible.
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

import app.ui.handlers.TabPagerAdapter;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.ConfigData;
import com.flyco.tablayout.SlidingTabLayout;

import theme.ThemeColors;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class IncomeFragment extends Fragment {
    public ViewPager2 viewPager;
    public SlidingTabLayout tabLayout;
    public AccountViewModel2 viewModel;
    public int colorIndex;
    public int secondaryColorIndex;
    public int color;
    public View backgroundView;
    public static final int defaultPosition = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_income, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final View container = view.findViewById(R.id.container);
        final View decorView = requireActivity().getWindow().getDecorView().getRootView();
        // Insets are listened for on the root decor view, and the container is passed to
        // InsetsPaddingListener2.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new InsetsPaddingListener2(container, 2));
        viewModel = (AccountViewModel2) new ViewModelProvider(requireActivity()).get(AccountViewModel2.class);
        tabLayout = requireView().findViewById(R.id.tabs);
        viewPager = requireView().findViewById(R.id.pager);
        backgroundView = view.findViewById(R.id.income_top_photo);
        // Pages are created through the child fragment manager and are tied to this fragment's
        // lifecycle.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), getLifecycle(), 3);
        viewPager.setAdapter(adapter);
        // 标签文本列表
        ArrayList<String> tabTitles = new ArrayList<>(Arrays.asList(
                getString(R.string.summary_text),
                getString(R.string.source)));

        // 将ViewPager2与标签绑定
        tabLayout.setViewPager(viewPager, tabTitles);
        // false skips the scroll animation when restoring the page that onPause saved.
        viewPager.setCurrentItem(((ConfigData) viewModel.getConfigData().getValue()).getIncomePager(), false);
        colorIndex = viewModel.getThemeType2();
        secondaryColorIndex = viewModel.getThemeCustomColor2();

        // 根据颜色配置计算主题颜色
        if (ThemeColors.resolveColor(colorIndex, secondaryColorIndex, requireContext()) == 0) {
            color = ContextCompat.getColor(requireContext(), R.color.c_FFfef6e4);
        } else {
            color = ThemeColors.resolveColor(colorIndex, secondaryColorIndex, requireContext());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置返回键处理
        androidx.fragment.app.N_2 callback = new androidx.fragment.app.N_2(4, this, true);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        int color = ThemeColors.resolveColor(colorIndex, this.color, requireContext());
        // A resolved color of 0 falls back to a fixed value, and that single color drives the
        // indicator, the gradient and the status bar.
        int a = color == 0 ? -365791 : color;
        tabLayout.setIndicatorColor(a);
        // 关闭过度滚动效果
        viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        // With BOTTOM_TOP orientation, color 2 sits at the top of the gradient. The status bar is
        // set to the same color 2.
        int[] clrs = new int[]{AppUtils.gradientColors(a)[1], AppUtils.gradientColors(a)[2]};
        GradientDrawable backgroundGradient = new GradientDrawable(orientation, clrs);
        backgroundView.setBackground(backgroundGradient);
        AppUtils.setStatusBarColor(requireActivity(), AppUtils.gradientColors(a)[2]);
    }

    @Override
    public void onPause() {
        super.onPause();
        AccountViewModel2 accountViewModel = this.viewModel;
        // The visible tab is saved into ConfigData so that onViewCreated reopens it.
        int currentItem = viewPager.getCurrentItem();
        ((ConfigData) accountViewModel.getConfigData().getValue()).setIncomePager(currentItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before the view references are cleared.
        viewPager.setAdapter(null);
        viewPager = null;
        tabLayout = null;
        backgroundView = null;
    }
}
