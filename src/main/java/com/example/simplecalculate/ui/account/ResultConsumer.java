/*
 * Receives each emission of a coordinate query and writes it into the screen passed as target; the
 * kind decides how both the target and the result are cast.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;

import com.example.simplecalculate.ui.location.LocationActivity;
import com.example.simplecalculate.ui.location.LocationListFragment;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Takes each result of a coordinate query: kind 1 the count of saved points for LocationActivity,
 * kind 2 the saved points for LocationListFragment's list.
 */
public final class ResultConsumer implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public ResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object result) {
        // Any kind other than 1 takes the list branch, so a kind that does not match its target
        // fails with ClassCastException.
        switch (kind) {
            case 1:
                ((LocationActivity) target).coordinateCount = (Long) result;
                break;
            default:
                LocationListFragment fragment = (LocationListFragment) target;
                fragment.adapter.items = (List) result;
                fragment.adapter.notifyDataSetChanged();
                // The empty view shows only when the new list has no items; for example, an empty
                // result gives a count of 0 and makes it visible.
                fragment.emptyView.setVisibility(fragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
