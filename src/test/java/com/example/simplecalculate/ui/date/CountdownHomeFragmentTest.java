/*
 * Exercises the countdown home page of the date screen: the greeting line, the built-in holiday
 * labels and the user's countdown cards. One test seeds stored cards as a Gson JSON list in the
 * "preference_store" preferences before the activity starts. The other adds, renames and deletes a
 * card through the bottom-sheet form and the delete dialog. Each test first clears the
 * DateDataBase and PreferenceStore singletons so no data from an earlier test is seen.
 */
package com.example.simplecalculate.ui.date;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.ui.activity.DateActivity;
import com.example.simplecalculate.ui.date.database.DateDataBase;
import com.example.simplecalculate.ui.history.HistoryFragmentTest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class CountdownHomeFragmentTest {

    @Before
    public void freshDatabase() throws Exception { // also used by DateOverviewFragmentTest
        // Clearing the static instance keeps one test's database out of the next.
        DateDataBase.instance = null;
        // The store keeps the first application's preferences; each test has its own.
        java.lang.reflect.Field store = store.PreferenceStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    static String name(RecyclerView list, int position, int id) {
        return ((TextView) HistoryFragmentTest.row(list, position).findViewById(id)).getText().toString();
    }

    static void fillForm(String name) {
        // The form is taken as the most recent dialog, so this must run right after the click that
        // opened the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_name)).setText(name);
        sheet.findViewById(R.id.btn_create).performClick();
    }

    @Test
    public void homeShowsTodayBuiltInsAndStoredCards() throws Exception {
        CountdownData kept = new CountdownData(0, 1, "Trip", "2030-01-01 00:00:00");
        // commit() writes synchronously, so the card is stored before the activity loads its list.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference_store", 0).edit()
                .putString("countdown_list", new Gson().toJson(Collections.singletonList(kept))).commit();
        DateActivity activity = DateFragmentTest.start();
        HistoryFragmentTest.settle();
        assertTrue(((TextView) activity.findViewById(R.id.date_today)).getText().toString().startsWith("Today is "));
        RecyclerView labels = activity.findViewById(R.id.labelRecyclerView);
        // The label list holds five built-in entries, with the labour_day string first.
        assertEquals(5, labels.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.labour_day), name(labels, 0, R.id.countdown_name_text));
        RecyclerView cards = activity.findViewById(R.id.recyclerCountdown);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("Trip", name(cards, 0, R.id.countdown_title));
    }

    @Test
    public void addEditAndDeleteACountdown() throws Exception {
        DateActivity activity = DateFragmentTest.start();
        HistoryFragmentTest.settle();
        RecyclerView cards = activity.findViewById(R.id.recyclerCountdown);
        // With no stored cards the textDate view is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textDate).getVisibility());

        activity.findViewById(R.id.buttonAdd).performClick();
        HistoryFragmentTest.settle();
        fillForm("");
        // An empty name is refused with this toast and adds no card, as the count of 1 after
        // "Exam" shows.
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        fillForm("Exam");
        HistoryFragmentTest.settle();
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("Exam", name(cards, 0, R.id.countdown_title));

        HistoryFragmentTest.row(cards, 0).findViewById(R.id.countdown_edit).performClick();
        HistoryFragmentTest.settle();
        fillForm("Final exam");
        HistoryFragmentTest.settle();
        assertEquals("Final exam", name(cards, 0, R.id.countdown_title));

        HistoryFragmentTest.row(cards, 0).findViewById(R.id.countdown_delete).performClick();
        // Deleting goes through a confirmation dialog, whose btn_confirm accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        HistoryFragmentTest.settle();
        assertEquals(0, cards.getAdapter().getItemCount());
    }
}
