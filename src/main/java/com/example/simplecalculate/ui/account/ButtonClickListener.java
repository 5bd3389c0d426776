package com.example.simplecalculate.ui.account;

import android.view.View;

import com.bigkoo.pickerview.view.TimePickerView;

import app.calc.CalcHandler;

public final class ButtonClickListener implements View.OnClickListener {

    public final Object holder; // 显式存储引用
    public final int kind;
    public ButtonClickListener(Object holder, int kind){
        this.holder = holder;
        this.kind = kind;
    }

    /**
     * The holder is the entry sheet's CalcHandler (its value an AccountEditDialog) or the summary's
     * ButtonColorBinder; either names the picker. kind 0 hands the picked value back through
     * returnData before dismissing; every other kind just dismisses.
     */
    @Override
    public final void onClick(View v) {
        TimePickerView picker = holder instanceof ButtonColorBinder ? ((ButtonColorBinder) holder).fragment.pvCustomTime
                : ((AccountEditDialog) ((CalcHandler) holder).value).dialog;
        switch (kind){
            default:
                picker.dismiss();
                break;
            case 0:
                picker.confirm();
                picker.dismiss();
                break;
        }
    }
}
