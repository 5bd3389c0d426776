/*
 * Reacts to live selection changes in a date picker by branching on the kind fixed when the
 * listener is built.
 */
package com.example.simplecalculate.ui.account;

import com.example.simplecalculate.ui.date.DateCountdownFragment;
import com.example.simplecalculate.ui.date.DateFragment;
import com.example.simplecalculate.ui.fragment.SpeedCalFragment;

import java.util.Date;

public final class DateSelectListener implements com.bigkoo.pickerview.listener.OnTimeSelectChangeListener {

    public final int kind;

    public DateSelectListener(int kind){
        this.kind = kind;
    }

    @Override
    public final void onDateSelected(Date date) {
        // Kinds 0 to 4 pair with the account entry, detail, summary, countdown and date screens,
        // and any other kind pairs with the speed calculator. Each branch reads one static member
        // of that screen and stops.
        switch (kind){
            case 0:
                final int defaultValue = AccountEditDialog.DEFAULT_VALUE;
                break;
            case 1:
                final int initialIndex = DetailFragment.INITIAL_INDEX;
                break;
            case 2:
                final int historyResults = SummaryFragment.DEFAULT_INDEX;
                break;
            case 3:
                final int defaultIndex = DateCountdownFragment.defaultIndex;
                break;
            case 4:
                final int defaultType = DateFragment.DEFAULT_INDEX;
                break;
            default:
                final String[] unitLabels = SpeedCalFragment.unitLabels;
        }
    }
}
