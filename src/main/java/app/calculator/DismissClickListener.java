/*
 * Click listener that dismisses the BottomSheetDialog it was built with. WheelPickerDialog uses it
 * for its cancel button, passing CANCEL_MODE.
 */
package app.calculator;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;

    public final BottomSheetDialog dialog;

    /**
     * The dialog must be non-null, because onClick calls dismiss on it without a check.
     */
    public DismissClickListener(BottomSheetDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        BottomSheetDialog dialog = this.dialog;
         int mode = this.mode;
        // every mode closes the dialog
        switch (mode) {
            case  WheelPickerDialog.CANCEL_MODE/*0*/:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }

    }
}
