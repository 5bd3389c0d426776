/*
 * Handles two events for DateEditDialog: a date chosen in the picker, which replaces the dialog's
 * calendar and updates the date button's text, and a cycle-spinner change, which shows or hides
 * the cycle-number field.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import theme.ThemeColors;

public final class DateSelectionListener implements OnTimeSelectListener, OnSpinnerItemSelectedListener {
    public final DateEditDialog fragment;

    public DateSelectionListener(DateEditDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateTimeSelected(Date date) {
        int defaultType = DateEditDialog.DEFAULT_TYPE;
        DateEditDialog fragment = this.fragment;
        // A new Calendar replaces the dialog's field instead of changing the old one in place.
        Calendar calendar = Calendar.getInstance();
        fragment.calendar = calendar;
        calendar.setTime(date);
        fragment.dateButton.setText(ThemeColors.formatDate(fragment.requireContext(), fragment.calendar));
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, View view, int index, long id) {
        // The values 0 and 8 are View.VISIBLE and View.GONE, so the cycle-number field shows only
        // for spinner position 1.
        this.fragment.cycleNumberEdit.setVisibility(index == 1 ? 0 : 8);
    }
}
