/*
 * Routes list item clicks to FilterDataFragment by the mode given at construction. Modes 0, 1, 2
 * and 4 open the record's detail page. Mode 3, or any other value, shows the delete confirmation
 * for that position.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;

import account.stats.OnItemClickListener;

/**
 * 账户界面列表项点击监听器
 * 作用：处理不同类型列表项的点击事件
 */
public final class FilterItemListener implements OnItemClickListener {
    public final FilterDataFragment fragment;

    public final int mode;

    public FilterItemListener(FilterDataFragment filterDataFragment, int n) {
        this.mode = n;
        this.fragment = filterDataFragment;
    }

    @Override
    public final void onItemClick(View view, int position) {

        // The default branch is listed first but still catches only values without their own case,
        // such as 5.
        switch (this.mode) {
            default: {
                this.fragment.showConfirmDialog(position);
                break;
            }
            case 1: {
                FilterDataFragment.navigateToDetail(this.fragment, view, position);
                break;
            }
            case 2: {
                FilterDataFragment.navigateToDetail(this.fragment, view, position);
                break;
            }
            case 3: {
                this.fragment.showConfirmDialog(position);
                break;
            }
            case 4: {
                FilterDataFragment.navigateToDetail(this.fragment, view, position);
                break;
            }
            case 0: {
                FilterDataFragment.navigateToDetail(this.fragment, view, position);
                break;
            }
        }
    }
}
