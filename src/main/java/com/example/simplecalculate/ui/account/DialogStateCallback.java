/*
 * Bottom-sheet callback shared by several sheets: kind chooses how it reacts to a state change,
 * and target holds the activity, dialog or dialog fragment it acts on. target is typed as
 * View.OnCreateContextMenuListener because Activity, Dialog and Fragment all implement that
 * interface, and each branch casts it back to the type it needs.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;

import com.example.simplecalculate.ui.activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import timber.log.Timber;

public final class DialogStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final View.OnCreateContextMenuListener target;
    public final int kind;
    public DialogStateCallback(View.OnCreateContextMenuListener target, int kind){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        switch (kind){
            case 0:
                break;
            case 1:
                // State 1 is dragging. The sheet is expanded (state 3) when history entries exist,
                // or when pages exist and the pager shows item 1; otherwise it is left as it is.
                if (newState == 1) {
                    MainActivity activity = (MainActivity) target;
                    if (activity.historyList.size() <= 0 && (activity.pageViews.size() <= 0 || activity.mainPager.getCurrentItem() != 1)) {
                        break;
                    }
                    activity.bottomSheetBehavior.setState(3);
                }
                break;
            case 2:
                return;
            case 3:
                final Object[] reg = { newState };
                Timber.d("此时此刻是一半状态:%s", reg);
                return;
            case 4:
                // State 5 is hidden; cancel also runs the dialog's cancel listener, if one is set.
                if (newState == 5){
                    BottomSheetDialog bottomDialog = (BottomSheetDialog) target;
                    bottomDialog.cancel();
                }
                return;
            default:
                if (newState == 5) {
                    BottomSheetDialogFragment dialogFragment = (BottomSheetDialogFragment) target;
                    dialogFragment.dismiss();
                }
                return;
        }
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {}
}
