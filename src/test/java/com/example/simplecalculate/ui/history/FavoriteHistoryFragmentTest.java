/*
 * Tests the favourites page of HistoryActivity, which lists rows from the Room database reached
 * through FavoriteHistoryDataBase.instance. openFavourites stores one favourite before the
 * activity exists and then turns to the page, so the list's first load must pick it up. Edits and
 * deletes go through dialogs and then database work, and HistoryFragmentTest.settle waits that out
 * before each assertion.
 */
package com.example.simplecalculate.ui.history;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;
import com.example.simplecalculate.ui.history.database.FavoriteHistoryDataBase;

import app.ui.picker.DispatchCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteHistoryFragmentTest {

    @Before
    public void freshDatabase() {
        // instance is static and outlives a single test, while each Robolectric test gets a new
        // application. Clearing it makes the next set-up build a database for this test.
        FavoriteHistoryDataBase.instance = null;
    }

    /** Saves 1+2=3 as a favourite, opens the history and turns to its favourites page. */
    static HistoryActivity openFavourites() throws Exception {
        // The lines below read FavoriteHistoryDataBase.instance, which this call is relied on to
        // fill, so it must run first.
        DispatchCallback.createFavoriteCallback(RuntimeEnvironment.getApplication());
        FavoriteHistoryData data = new FavoriteHistoryData();
        data.setExpressionResult("1+2\n=3");
        data.setDateTime("2024-05-01T10:00:00.000");
        // The insert runs on a separate thread and get() blocks until it ends, so the row is
        // stored before the activity is created.
        Executors.newSingleThreadExecutor().submit(new DaoCallable(
                FavoriteHistoryDataBase.instance.getFavoriteHistoryDao(), 2, new FavoriteHistoryData[]{data})).get();

        HistoryActivity activity = HistoryFragmentTest.start();
        // The favourites button switches to that page, and settle lets its load arrive.
        activity.findViewById(R.id.btn_fav_all).performClick();
        HistoryFragmentTest.settle();
        return activity;
    }

    @Test
    public void listsEditsAndDeletesFavourites() throws Exception {
        HistoryActivity activity = openFavourites();
        RecyclerView list = activity.findViewById(R.id.favoriteRecycler);
        View row = HistoryFragmentTest.row(list, 0);
        assertEquals("1+2\n=3", ((TextView) row.findViewById(R.id.favorite_expression)).getText().toString());

        row.findViewById(R.id.favorite_edit).performClick();
        // The confirm button is looked up from the root of the window that holds describe_edit,
        // which is the edit dialog just shown.
        View editor = ShadowDialog.getLatestDialog().findViewById(R.id.describe_edit).getRootView();
        ((EditText) editor.findViewById(R.id.describe_edit)).setText("my sum");
        editor.findViewById(R.id.describe_confirm).performClick();
        HistoryFragmentTest.settle();
        row = HistoryFragmentTest.row(list, 0);
        assertEquals("my sum", ((TextView) row.findViewById(R.id.favorite_describe)).getText().toString());

        row.findViewById(R.id.favorite_delete).performClick();
        // Delete asks first and alert_ok_btn confirms. Afterwards the list must be empty and
        // emptyView shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok_btn).performClick();
        HistoryFragmentTest.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void theSpacerTakesOnlyTheInsetAndTheListShows() throws Exception {
        HistoryActivity activity = openFavourites();
        View top = activity.findViewById(R.id.favorite_top);
        // The spacer's height equals its top padding, so it holds nothing but the inset. The list
        // below must still get a height and a visible first row.
        assertEquals(top.getPaddingTop(), top.getHeight());
        RecyclerView list = activity.findViewById(R.id.favoriteRecycler);
        assertTrue(list.getHeight() > 0);
        assertTrue(list.getLayoutManager().findViewByPosition(0).isShown());
    }
}
