/*
 * Shows a LocationFragment's options menu only while its ViewPager is on the second page.
 */
package app.location.listener;

import com.example.simplecalculate.ui.location.LocationFragment;

import androidx.viewpager.widget.ViewPager;

public final class LocationPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LocationFragment fragment;

    public LocationPageChangeListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        // Reads the pager's current item instead of i; page 1 turns the menu on, and any other
        // page turns it off.
        fragment.setHasOptionsMenu(fragment.viewPager.getCurrentItem() == 1);
    }

    @Override
    public void onPageScrolled(int i, float v, int offsetPixels) {

    }
}
