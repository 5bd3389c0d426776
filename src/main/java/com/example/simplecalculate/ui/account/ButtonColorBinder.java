/*
 * Sets up a picker's custom layout: both buttons take the fragment's accent color and get click
 * listeners.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.listener.CustomListener;
import com.example.simplecalculate.R;

import account.stats.OnItemClickListener;

/**
 * 按钮初始化器：为两个按钮着色并设置点击监听。
 */
public final class ButtonColorBinder implements OnItemClickListener,
        CustomListener {
    public final SummaryFragment fragment;

    public ButtonColorBinder(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Called with the picker's custom view. btn_month gets ButtonClickListener kind 0 and btn_year
     * kind 1, and both reach the SummaryFragment through this binder.
     */
    @Override
    public void customLayout(View view) {
        Button timeBtn = view.findViewById(R.id.btn_month);
        Button dateBtn = view.findViewById(R.id.btn_year);
        SummaryFragment summaryFragment = fragment;
        timeBtn.setTextColor(summaryFragment.accentColor);
        dateBtn.setTextColor(summaryFragment.accentColor);
        timeBtn.setOnClickListener(new ButtonClickListener(this, 0));
        dateBtn.setOnClickListener(new ButtonClickListener(this, 1));
    }
}
