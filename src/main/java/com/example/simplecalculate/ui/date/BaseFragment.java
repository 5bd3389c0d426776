/*
 * Every event except ACTION_UP and ACTION_CANCEL asks the ancestors not to intercept, and those
 * two release the request. Returning false lets the list still handle the touch itself and scroll.
 */
package com.example.simplecalculate.ui.date;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the horizontal label list: while a finger is on it, the pager around it does
 * not take the swipe, so the labels scroll instead of the tabs.
 */
public final class BaseFragment implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL);
        return false;
    }
}
