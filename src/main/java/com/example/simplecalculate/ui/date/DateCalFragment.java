/*
 * Shows a tabbed date screen: a ViewPager2 whose tabs are titled for a countdown page and a
 * date-calculation page, under a toolbar handed to DateActivity. onCreate resolves the accent
 * values first, and onCreateView builds the pager, tabs and toolbar from the inflated layout.
 * onResume re-registers window-insets padding and tints the tab indicator with the resolved theme
 * color. onDestroyView drops the view references it set up.
 */
package com.example.simplecalculate.ui.date;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.calculator.BaseCalcFragment;
import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.activity.DateActivity;
import com.flyco.tablayout.SlidingTabLayout;
import app.ui.handlers.TabPagerAdapter;
import theme.ThemeColors;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;

public class DateCalFragment extends BaseCalcFragment {
    public static final int defaultTab = 0;

    public ViewPager2 viewPager;
    public SlidingTabLayout tabLayout;
    public Toolbar toolbar;

    /**
     * Runs the base class's accent resolution, then logs the style and accent values the base
     * class holds, with the accent shown in hex.
     */
    @Override
    public final void resolveAccentColor() {
        super.resolveAccentColor();
        Timber.d("CalFragment 当前主题类型:%s,自定义主题颜色:%s", styleIndex, Integer.toHexString(accentIndex));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolving here, before any view exists, sets styleIndex and accentIndex before onResume
        // reads them to color the tab indicator.
        resolveAccentColor();
    }


    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {


        View view = inflater.inflate(R.layout.fragment_calculator_hor, container, false);
        tabLayout = view.findViewById(R.id.tab_calculator_hor);
        toolbar = view.findViewById(R.id.cal_apps);
        viewPager = view.findViewById(R.id.vp2_calculator_hor);

        // The adapter uses this fragment's child fragment manager and lifecycle, so its page
        // fragments are owned by this fragment, not by the activity.
        viewPager.setAdapter(
                new TabPagerAdapter(
                        getChildFragmentManager(),
                        this.getLifecycle(),
                        4
                )
        );

        final ArrayList<String> tabTitles = new ArrayList<>(
                Arrays.asList(
                        getString(R.string.CountDown),
                        getString(R.string.DateCal)
                )
        );
        // Binding must come after setAdapter, because the tab layout builds its tabs from the
        // pager and pairs each tab with a title by position.
        tabLayout.setViewPager(viewPager, tabTitles);

        ((DateActivity) requireActivity()).setToolbar(toolbar);
        // A navigation-icon tap is passed to DispatchClickListener together with this fragment and
        // mode 9.
        toolbar.setNavigationOnClickListener(
                new DispatchClickListener(
                        9,
                        this
                )
        );

        return view;

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Views are dropped here because the fragment instance can outlive its view, for example
        // on the back stack.
        tabLayout = null;
        toolbar = null;
        // Detaching the adapter before dropping the pager means the pager no longer holds an
        // adapter tied to this fragment's child fragment manager.
        viewPager.setAdapter(null);
        viewPager = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        View view = getView();
        if (view != null) {
            // The listener is set again on each resume; ViewCompat keeps one insets listener per
            // view, so a new one replaces the old one on the decor root.
            InsetsPaddingListener2 listener2 = new InsetsPaddingListener2(view.findViewById(R.id.frame_layout), 5);
            View decorView = requireActivity().getWindow().getDecorView().getRootView();
            ViewCompat.setOnApplyWindowInsetsListener(decorView, listener2);
        }
        // A result of 0 means no theme color resolved, and then the indicator and overscroll
        // settings are left unchanged.
        int accentColor = ThemeColors.resolveColor(
                styleIndex,
                accentIndex,
                requireContext()
        );

        // 如果获取到有效颜色，就设置到下划线指示器
        if (accentColor != 0) {
            Timber.d("主题颜色：%s", Integer.toHexString(accentColor));
            tabLayout.setIndicatorColor(accentColor);
            // Child 0 of a ViewPager2 is its internal RecyclerView, so this turns off the
            // overscroll glow of the pages.
            viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
