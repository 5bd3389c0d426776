package app.location.listener;

import com.example.simplecalculate.ui.location.LocationFragment;

import cursorMoved.PageChangeListener;

public final class LocationPageChangeListener implements PageChangeListener {
    public final LocationFragment fragment;

    public LocationPageChangeListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        // The options menu appears only on page 1. The pager's current item is read rather than
        // the argument.
        fragment.setHasOptionsMenu(fragment.viewPager.getCurrentItem() == 1);
    }

    @Override
    public void onPageScrolled(int i, float v) {

    }
}
