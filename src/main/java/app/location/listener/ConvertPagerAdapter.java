/*
 * Supplies the pages of a ViewPager, choosing between the location pages and the weight pages from
 * the position given at construction.
 */
package app.location.listener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.simplecalculate.ui.location.LocationConvertFragment;
import com.example.simplecalculate.ui.location.LocationListFragment;
import com.example.simplecalculate.ui.weight.WeightBmiFragment;
import com.example.simplecalculate.ui.weight.WeightChartFragment;

public final class ConvertPagerAdapter extends FragmentPagerAdapter {
    public final int position;

    public ConvertPagerAdapter(FragmentManager fm, int position) {
        super(fm);
        this.position = position;
    }

    @Override
    public int getCount() {
        // Each set has two pages; getItem maps page 0 to the first fragment and any other page to
        // the second.
        return 2;
    }

    /**
     * position 0 holds the location pages (converter, saved points), 1 the BMI pages (calculator,
     * history).
     */
    @Override
    public Fragment getItem(int page) {
        // Any position other than 0 falls through to the weight set.
        if (position == 0) {
            return page == 0 ? new LocationConvertFragment() : new LocationListFragment();
        }
        return page == 0 ? new WeightBmiFragment() : new WeightChartFragment();
    }
}
