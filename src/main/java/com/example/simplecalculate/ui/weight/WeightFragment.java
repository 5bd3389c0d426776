/*
 * Hosts the weight screen: a toolbar and a sliding tab strip over a ViewPager whose two pages come
 * from ConvertPagerAdapter, using the child fragment manager. onCreateView wires window insets,
 * the tabs, toolbar navigation and the menu. onResume tints the tab indicator when a color theme
 * is set. The page-change listener is attached in onStart and removed in onStop, so it fires only
 * while the fragment is started, and onDestroyView detaches the adapter and drops view references.
 */
package com.example.simplecalculate.ui.weight;

import app.calculator.BaseCalcFragment;

import app.location.listener.ConvertPagerAdapter;

import weight.WeightPageListener;

import theme.ThemeColors;

import androidx.core.view.ViewCompat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.setting.WindowInsetsListener;
import com.flyco.tablayout.SlidingTabLayout;

import app.ui.callbacks.MultiListener;

import timber.log.Timber;

public class WeightFragment extends BaseCalcFragment {

    public SlidingTabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;
    public WeightPageListener pageChangeListener;

    public WeightFragment() {
        pageChangeListener = new WeightPageListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.resolveAccentColor();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight, container, false);

        View appbarLayout = view.findViewById(R.id.appbarLayout);
        View decor = requireActivity().getWindow().getDecorView().getRootView();
        // The insets listener sits on the window's root decor view and is handed the app bar, so
        // insets are applied from the whole window.
        ViewCompat.setOnApplyWindowInsetsListener(decor, new WindowInsetsListener(appbarLayout, 5));

        tabLayout = view.findViewById(R.id.tab_layout);
        toolbar = view.findViewById(R.id.toolbar);
        viewPager = view.findViewById(R.id.viewPager);
        ConvertPagerAdapter pagerAdapter = new ConvertPagerAdapter(getChildFragmentManager(), 1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.title_8), getString(R.string.page_title_4)});

        // The host activity must be a WeightActivity; any other host throws ClassCastException
        // here.
        final WeightActivity activity = (WeightActivity) requireActivity();
        activity.setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new DispatchClickListener(22, this));

        // This recreates the listener that onDestroyView nulled, so a rebuilt view gets a fresh
        // one.
        if (pageChangeListener == null) {
            pageChangeListener = new WeightPageListener(this);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        toolbar.inflateMenu(R.menu.menu_weight);
        toolbar.setOnMenuItemClickListener(new MultiListener(22, this));
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // 0 means no color theme, so the indicator color and overscroll mode stay at their
        // defaults.
        int colorCode = ThemeColors.resolveColor(this.styleIndex, this.accentIndex, this.requireContext());
        if (colorCode != 0) {
            Timber.d("主题颜色：%s", new Object[]{Integer.toHexString(colorCode)});

            tabLayout.setIndicatorColor(colorCode);
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing first avoids a duplicate registration, since onCreateView already added this
        // same listener before the first onStart.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_weight, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabLayout = null;
        toolbar = null;
        // The lifecycle runs onStop before onDestroyView, so the listener is already removed when
        // the pager is dropped here.
        viewPager.setAdapter(null);
        viewPager = null;
        pageChangeListener = null;
    }

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }
}
