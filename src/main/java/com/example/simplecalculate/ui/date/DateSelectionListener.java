package com.example.simplecalculate.ui.date;

import java.util.Calendar;
import java.util.Date;

import datelistener.OnDateSelectedListener;
import selectlistener.OnIndexSelectedListener;
import util.ThemeColors;

/**
 * Connects the date picker and the cycle spinner to a DateAddFragment's fields.
 */
public final class DateSelectionListener implements OnDateSelectedListener, OnIndexSelectedListener {
    public final DateAddFragment fragment;

    public DateSelectionListener(DateAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateChanged(Date date) {
        int defaultType = DateAddFragment.DEFAULT_TYPE;
        DateAddFragment fragment = this.fragment;
        Calendar calendar = Calendar.getInstance();
        // A new Calendar replaces the old one, so any earlier reference keeps the previous date.
        fragment.calendar = calendar;
        calendar.setTime(date);
        fragment.dateText.setText(ThemeColors.formatDate(fragment.requireContext(), fragment.calendar));
    }

    @Override
    public final void setMemoVisibility(int index) {
        // Only index 1 shows the cycle-number field; 0 is View.VISIBLE and 8 is View.GONE.
        this.fragment.cycleNumberEdit.setVisibility(index == 1 ? 0 : 8);
    }
}
