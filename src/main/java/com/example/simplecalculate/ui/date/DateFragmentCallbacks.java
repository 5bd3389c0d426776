/*
 * Collects three callbacks for DateCountdownFragment. A picked time is stored in the fragment's
 * calendar and shown, formatted, on its date button. A spinner choice shows or hides the cycle
 * number field. The picker's custom layout gets confirm and cancel buttons in the fragment's theme
 * color.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Date;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import theme.ThemeColors;

public final class DateFragmentCallbacks
    implements OnTimeSelectListener, CustomListener, OnSpinnerItemSelectedListener
{
    public final DateCountdownFragment fragment;

    public DateFragmentCallbacks(DateCountdownFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateTimeSelected(Date date) {
        DateCountdownFragment fragment = this.fragment;
        // The calendar is updated first, so the button text and any later save use the same value.
        fragment.calendar.setTime(date);
        fragment.dateButton.setText(ThemeColors.formatDate(fragment.requireContext(), fragment.calendar));
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, View view, int visibility, long id) {
        // The third argument is the selected index; only index 1 shows the cycle number field, and
        // any other index hides it.
        boolean show = visibility == 1;
        fragment.cycleNumberEdit.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void customLayout(View view) {
        int i0 = DateCountdownFragment.defaultIndex;
        DateCountdownFragment fragment = this.fragment;
        final Button confirmBtn = (Button) view.findViewById(2131296458);
        final Button cancelBtn = (Button) view.findViewById(2131296455);
        confirmBtn.setTextColor(fragment.themeColor);
        cancelBtn.setTextColor(fragment.themeColor);
        // Actions 4 and 5 of DateFragmentClickListener respectively confirm and then dismiss the
        // fragment's dialogHolder, or only dismiss it.
        confirmBtn.setOnClickListener(new DateFragmentClickListener(fragment, 4));
        cancelBtn.setOnClickListener(new DateFragmentClickListener(fragment, 5));
    }
}
