/*
 * ViewPager that takes over mostly horizontal drags from its children, except a drag past the
 * first or last page. In that case it intercepts only if the base ViewPager logic decides to.
 */
package com.example.simplecalculate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

public class CalViewPager extends ViewPager {
    /**
     * Coordinates of the previous event, updated on every call. Each MOVE is compared with the
     * event just before it, not with the DOWN.
     */
    public int lastX, lastY;

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public CalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                // Only moves that are more horizontal than vertical are considered. Example: on
                // page 0, a move from x 100 to x 120 gives x - lastX = 20 > 0, so
                // notStartPageLeftSlide is true and this class does not intercept.
                if (Math.abs(y - lastY) < Math.abs(x - lastX)) {
                    //当判断不是头页左滑和尾页右滑的时候拦截事件
                    boolean notStartPageLeftSlide, notEndPageRightSlide;
                    notStartPageLeftSlide = getCurrentItem()==0 && x - lastX>0;
                    PagerAdapter countedAdapter = getAdapter();
                    notEndPageRightSlide = countedAdapter != null && countedAdapter.getCount() -1==getCurrentItem() && x-lastX<0;

                    intercept = !(notStartPageLeftSlide || notEndPageRightSlide);
                }

                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }

        lastX = x;
        lastY = y;
        boolean tag = super.onInterceptTouchEvent(ev);
        return intercept || tag;
    }
}
