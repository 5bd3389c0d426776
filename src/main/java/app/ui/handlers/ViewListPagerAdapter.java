/*
 * Shows a caller-supplied list of prebuilt Views as ViewPager pages, adding each view to the
 * container when its page is created and removing it when destroyed.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 分页
 */
public final class ViewListPagerAdapter extends PagerAdapter {

    /**
     * Must be assigned before the adapter is attached, because getCount and the other callbacks
     * read it without a null check.
     */
    public ArrayList views;// View 数组列表

    @Override
    public final void destroyItem(ViewGroup container, int position,
                                  Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ArrayList views = this.views;
        container.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Works by identity, because instantiateItem returns the page's View itself as the key
        // object.
        return view == object;
    }
}
