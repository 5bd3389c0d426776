package com.example.simplecalculate.ui.account;

import android.view.View;

import app.calc.CalcHandler;

public final class ButtonClickListener implements View.OnClickListener {

    public final CalcHandler holder; // 显式存储引用
    public final int kind;
    public ButtonClickListener(CalcHandler holder, int kind){
        this.holder = holder;
        this.kind = kind;
    }

    /**
     * holder.payload must be an AccountEditDialog. kind 0 hands the picked value back through
     * returnData before dismissing; every other kind just dismisses.
     */
    @Override
    public final void onClick(View v) {
        switch (kind){
            default:
                AccountEditDialog dialog = (AccountEditDialog) holder.value;
                dialog.dialog.dismiss();
                break;
            case 0:
                AccountEditDialog dialog2 = (AccountEditDialog) holder.value;
                dialog2.dialog.returnData();
                dialog2.dialog.dismiss();
                break;
        }
    }
}
