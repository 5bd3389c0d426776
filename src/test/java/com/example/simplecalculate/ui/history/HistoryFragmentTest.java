/*
 * Tests HistoryActivity's list of past calculations, stored through LitePal as DataBaseCalculate
 * rows, and its path into the Room favourites database. save, start, row and settle are public
 * statics that FavoriteHistoryFragmentTest reuses. Rows must be saved before start, because the
 * list is read when the activity is set up. LitePal deletes are checked at once, while the
 * favourite insert goes through a background thread and needs settle.
 */
package com.example.simplecalculate.ui.history;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.history.database.FavoriteHistoryDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @Before
    public void freshDatabase() {
        // Drops the static Room instance left by an earlier test so this test's application gets
        // its own database.
        FavoriteHistoryDataBase.instance = null;
    }

    /**
     * The display string serves as both expression and display; the result is stored apart and
     * joined to it on screen.
     */
    public static void save(String display, String result) {
        DataBaseCalculate row = new DataBaseCalculate();
        row.setCalculateExpression(display);
        row.setCalculateDisplay(display);
        row.setCalculateResult(result);
        row.setCalculateTime("2024-05-01T10:00:00.000");
        row.save();
    }

    public static HistoryActivity start() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static View row(HistoryActivity activity, int position) {
        return row((RecyclerView) activity.findViewById(R.id.rv_history), position);
    }

    /**
     * A measure and a 1000 by 2000 layout make the manager create views for the positions that
     * fit. A position outside that box gives null.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Waits for the io thread's work to reach the main thread. */
    public static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            Executors.newSingleThreadExecutor().submit(() -> { }).get();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsNewestFirstDeletesOneAndClears() {
        save("1+1=", "2");
        save("2×3=", "6");
        HistoryActivity activity = start();
        // The list is newest first, so the second save sits at position 0. Its result appears on a
        // new line after the equals sign, as 2×3\n=6.
        assertEquals("2×3\n=6", ((TextView) row(activity, 0).findViewById(R.id.history_title)).getText().toString());

        // A single delete removes that row from the database at once, leaving only the first save.
        row(activity, 0).findViewById(R.id.history_delete).performClick();
        assertEquals(1, LitePal.findAll(DataBaseCalculate.class).size());
        assertEquals("1+1=", LitePal.findAll(DataBaseCalculate.class).get(0).getCalculateDisplay());

        activity.findViewById(R.id.btn_delete_all).performClick();
        // Clearing all needs the confirm dialog. Afterwards the table is empty and tv_empty is
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(0, LitePal.findAll(DataBaseCalculate.class).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void favouriteGoesIntoRoomWithToast() throws Exception {
        save("7-2=", "5");
        HistoryActivity activity = start();
        row(activity, 0).findViewById(R.id.history_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_favorite).performClick();
        settle();
                assertEquals(activity.getString(R.string.saveSuccess), ShadowToast.getTextOfLatestToast());
        String[] stored = Executors.newSingleThreadExecutor().submit(() -> {
            // The Room query runs off the main thread and returns the first row's columns plus the
            // row count, all as strings.
            try (Cursor c = FavoriteHistoryDataBase.instance.query("SELECT expressionResult, displayExpression FROM favorite_history_data", null)) {
                c.moveToFirst();
                return new String[]{c.getString(0), c.getString(1), String.valueOf(c.getCount())};
            }
        }).get();
        assertEquals("7-2\n=5", stored[0]);
        assertEquals("1", stored[2]);
        // Having a favourite makes btn_fav_all visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_fav_all).getVisibility());
    }

    @Test
    public void chosenRowGoesBackToTheCalculator() {
        save("1+1=", "2");
        save("3+3=", "6");
        HistoryActivity activity = start();
        // Position 1 is the older save, 1+1=, because the list is newest first.
        row(activity, 1).findViewById(R.id.history_content).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // History_index carries the tapped position and restoreHistory is set for the calculator;
        // the history screen closes itself.
        assertEquals(1, intent.getIntExtra("History_index", 0));
        assertTrue(CodeConfig.restoreHistory);
        assertTrue(activity.isFinishing());
    }
}
