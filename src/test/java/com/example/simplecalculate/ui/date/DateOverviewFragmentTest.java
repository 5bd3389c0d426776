/*
 * Covers the countdown overview, reached by navigating the date screen's nav host to
 * dateOverviewFragment. Helpers add countdowns through its bottom sheet, optionally with a repeat
 * cycle, and open a row for editing. The tests check that additions, a rename and a confirmed
 * deletion all show in the list and reach the "countdown_list" entry of PreferenceStore once the
 * activity finishes. They also check that an out-of-range cycle day count is refused.
 */
package com.example.simplecalculate.ui.date;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.activity.DateActivity;
import com.example.simplecalculate.ui.history.HistoryFragmentTest;

import org.angmarch.views.NiceSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import store.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class DateOverviewFragmentTest {

    @Before
    public void freshStore() throws Exception {
        // Reuses the database and preference-store reset so every test starts from the same
        // built-in list with nothing stored.
        new CountdownHomeFragmentTest().freshDatabase();
    }

    /** Starts the date screen on the countdown overview. */
    static DateActivity overview() {
        DateActivity activity = DateFragmentTest.start();
        Navigation.findNavController(activity, R.id.date_nav_host).navigate(R.id.dateOverviewFragment);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Adds a countdown through the overview's sheet; a day count makes it repeat every that many days. */
    static void add(DateActivity activity, String name, String... cycleDays) {
        activity.findViewById(R.id.date_add_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etName)).setText(name);
        if (cycleDays.length > 0) {
            ((NiceSpinner) sheet.findViewById(R.id.spinnerCycle)).setSelectedIndex(1);
            ((EditText) sheet.findViewById(R.id.etDay)).setText(cycleDays[0]);
        }
        sheet.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void open(RecyclerView list, int position) {
        HistoryFragmentTest.row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countdownListIsAddedToEditedDeletedAndSavedBack() {
        DateActivity activity = overview();
        RecyclerView list = activity.findViewById(R.id.date_list);
        // Counts stay relative to the built-in entries, and new countdowns are appended after
        // them, so "Party" sits at builtIn and "Exam" at builtIn + 1.
        int builtIn = list.getAdapter().getItemCount();
        add(activity, "Party");
        add(activity, "Exam");
        assertEquals(builtIn + 2, list.getAdapter().getItemCount());

        open(list, builtIn + 1);
        ((EditText) activity.findViewById(R.id.edit_text_date_name)).setText("Final exam");
        // Pressing button_del_date after changing the name keeps the rename, as the row text below
        // shows.
        activity.findViewById(R.id.button_del_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up again after each return from the detail page, since the earlier
        // RecyclerView reference may no longer be the one on screen.
        list = activity.findViewById(R.id.date_list);
        assertEquals("Final exam", ((TextView) HistoryFragmentTest.row(list, builtIn + 1).findViewById(R.id.countdown_row_title)).getText().toString());

        open(list, builtIn);
        activity.findViewById(R.id.button_cancel_date).performClick();
        // Deletion goes through a confirming alert; alert_ok_btn accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.date_list);
        assertEquals(builtIn + 1, list.getAdapter().getItemCount());

        // The stored list is read only after finish(), once the edited list has been written back.
        activity.finish();
        String saved = PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).getString("countdown_list");
        assertTrue(saved.contains("Final exam"));
        assertFalse(saved.contains("Party"));
    }

    @Test
    public void aCycleDayCountPastTheIntRangeIsNotSaved() {
        DateActivity activity = overview();
        RecyclerView list = activity.findViewById(R.id.date_list);
        int builtIn = list.getAdapter().getItemCount();
        // 9999999999 is above Integer.MAX_VALUE (2147483647), so it cannot be parsed as an int;
        // the sheet shows a toast and nothing is added.
        add(activity, "Rent", "9999999999");
        assertEquals("天数格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(builtIn, list.getAdapter().getItemCount());
    }
}
