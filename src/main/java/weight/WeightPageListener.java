/*
 * Reacts only to page selection; the scroll callbacks are left empty.
 */
package weight;

import com.example.simplecalculate.ui.weight.WeightFragment;

import androidx.viewpager.widget.ViewPager;

/**
 * WeightFragment 的页面切换监听器
 * 切换到第二页时显示选项菜单，否则隐藏
 */
public final class WeightPageListener implements ViewPager.OnPageChangeListener {

    public final WeightFragment fragment;

    public WeightPageListener(WeightFragment fragment) {
        this.fragment = fragment;
    }

    @Override  // cursorMoved.PageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override  // cursorMoved.PageChangeListener
    public final void onPageSelected(int page) {
        // Reads the pager's current item rather than the page argument. Index 1 (the second page)
        // shows the options menu, and any other index hides it.
        this.fragment.setHasOptionsMenu(this.fragment.viewPager.getCurrentItem() == 1);
    }

    @Override  // cursorMoved.PageChangeListener
    public final void onPageScrolled(int page, float offset, int offsetPixels) {
    }
}
