/*
 * Handles clicks on the date picker's buttons. Mode 0 confirms the picked date and then closes the
 * picker, while mode 1 and any other mode only close it.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;

import app.calc.CalcHandler;

public final class HostClickListener implements View.OnClickListener{
    public final int mode;
    public final CalcHandler handler;

    public HostClickListener(CalcHandler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CalcHandler handler = this.handler;
                // handler.value must hold the CountdownAddDialogFragment whose dialogHelper is
                // still set; once onDestroy clears it, this call throws.
                CountdownAddDialogFragment fragment = (CountdownAddDialogFragment) handler.value;

                fragment.dialogHelper.confirm();
                CalcHandler handlerForFragment = this.handler;
                CountdownAddDialogFragment fragment2 = (CountdownAddDialogFragment) handlerForFragment.value;

                fragment2.dialogHelper.dismiss();
                break;
            case 1:

            default:
                CalcHandler handlerForFragment3 = this.handler;
                CountdownAddDialogFragment fragment3 = (CountdownAddDialogFragment) handlerForFragment3.value;

                fragment3.dialogHelper.dismiss();
        }

    }
}
