/*
 * Hosts a toolbar and a two-page ViewPager filled by ConvertPagerAdapter, with tabs titled by the
 * official and recycle location strings. The page-change listener is added in onCreateView,
 * removed in onStop, and removed and added again in onResume, so it is never registered twice.
 * onResume also tints the tab indicator with the color resolved from styleIndex and accentIndex.
 */
package com.example.simplecalculate.ui.location;

import app.calculator.BaseCalcFragment;

import app.location.listener.LocationPageChangeListener;
import app.location.listener.ConvertPagerAdapter;

import theme.ThemeColors;

import androidx.core.view.ViewCompat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.flyco.tablayout.SlidingTabLayout;

import app.ui.callbacks.MultiListener;
import timber.log.Timber;

public class LocationFragment extends BaseCalcFragment {
    public static final int DEFAULT_TAB = 0;
    public Toolbar toolbar;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Created at construction and, when onDestroyView has cleared it, again in onCreateView before
     * being attached to the pager.
     */
    public LocationPageChangeListener pageChangeListener = new LocationPageChangeListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.resolveAccentColor();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_job, container, false);

        View appBarLayout = root.findViewById(R.id.appBarLayout);
        final View rootView = requireActivity().getWindow().getDecorView().getRootView();
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener2(appBarLayout, 25));

        tabLayout = root.findViewById(R.id.tabLayout);
        toolbar = root.findViewById(R.id.toolBar);
        viewPager = root.findViewById(R.id.viewPager);
        // The child fragment manager keeps the page fragments owned by this fragment instead of
        // the activity.
        ConvertPagerAdapter adapter = new ConvertPagerAdapter(getChildFragmentManager(), 0);
        viewPager.setAdapter(adapter);
        // Titles are given in page order, first official and then recycle.
        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.location_official_title), getString(R.string.location_recycle_title)});
        LocationActivity activity = (LocationActivity) requireActivity();
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new DispatchClickListener(17, this));

        // A second onCreateView after onDestroyView finds this null and needs a new listener to
        // attach.
        if (pageChangeListener == null) {
            pageChangeListener = new LocationPageChangeListener(this);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        toolbar.inflateMenu(R.menu.menu_location);
        toolbar.setOnMenuItemClickListener(new MultiListener(19, this));
        return root;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_location, menu);
    }

    @Override
    public final void onStop() {
        super.onStop();
        //移除页面切换监听
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onCreateView has already added the listener before the first onResume, so removing first
        // keeps a single registration; create followed by resume ends with exactly one listener.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        int accentI = ThemeColors.resolveColor(styleIndex, accentIndex, requireContext());
        // A result of 0 means no theme color, so the indicator and overscroll mode keep their
        // layout defaults.
        if (accentI != 0) {
            Timber.d("主题颜色：%s", Integer.toHexString(accentI));
            tabLayout.setIndicatorColor(accentI);
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public final void resolveAccentColor() {
        // onCreate 直接调用父类实现，本类不使用此重写
        throw null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        tabLayout = null;
        toolbar = null;
        // Detaching the adapter before dropping the pager releases the adapter's hold on the child
        // fragments.
        viewPager.setAdapter(null);
        viewPager = null;
        // The field stays null after the view is destroyed, because it is only assigned at
        // construction and again by onCreateView.
        pageChangeListener = null;
    }
}
