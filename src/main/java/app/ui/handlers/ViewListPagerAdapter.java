package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import v0.a_2;

/**
 * 分页
 */
public final class ViewListPagerAdapter extends a_2 {

    /**
     * Must be assigned before use, since c and d dereference it directly.
     */
    public ArrayList views;// View 数组列表

    @Override
    public final void a(ViewGroup container, int position,
                                  Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public final int c() {
        return views.size();
    }

    @Override
    public final Object d(ViewGroup container, int position) {
        ArrayList views = this.views;
        container.addView((View) views.get(position));
        // The view itself is the page key, which e matches by identity.
        return views.get(position);
    }

    @Override
    public final boolean e(View view, Object object) {
        return view == object;
    }
}
