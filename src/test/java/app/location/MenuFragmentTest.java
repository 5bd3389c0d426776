/*
 * Exercises the feature menu shown as the first page of MainActivity: its grid order, the search
 * box, dragging tiles, and the intents that tiles start. Before each test a saved order is written
 * and the guide turned off in the main_parameter preferences, so every activity built sees the
 * same twelve-tile grid. start() finds the menu through the pager's fragment tag. Search filtering
 * finishes asynchronously, so filtered() and the clear-button test poll while idling the main
 * looper, then force a layout so view holders exist for the positions read.
 */
package app.location;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.activity.ConvertActivity;
import com.example.simplecalculate.ui.activity.DateActivity;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.activity.SettingsActivity;
import com.example.simplecalculate.ui.menu.data.CalFun;
import com.example.simplecalculate.ui.menu.data.MenuData;
import com.example.simplecalculate.ui.setting.EditMenuOrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feature menu in the calculator's pager. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
    /**
     * Kept so a test can pause and stop the activity it started and then read what it saved or
     * launched.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void order() {
        // The app's start-up provider must exist before MainActivity is built.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // The saved order puts entry 3 first; the tests rely on the tiles this order places at
        // positions 0, 1, 2 and 4.
        RuntimeEnvironment.getApplication().getSharedPreferences("main_parameter", 0).edit()
                .putString("menuOder", "[3, 0, 1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 28, 29, 30, 31, 24, 25, 26, 27]")
                .putBoolean("guideEnable4", false).commit();
    }

    private MenuFragment start() {
        // setup() runs create, start and resume; idling then lets the pager attach its first page.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (MenuFragment) controller.get().getSupportFragmentManager().findFragmentByTag("f0");
    }

    // the filter works on its own thread and publishes on the main one
    private static void filtered(MenuFragment menu, String query) throws InterruptedException {
        menu.searchInput.setText(query);
        // filteredMenus still being the same object as allMenus means the filter has not published
        // yet; up to 200 rounds of 10 ms are allowed.
        for (int i = 0; i < 200 && menu.menuAdapter.filteredMenus == menu.menuAdapter.allMenus; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without measure and layout the grid has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        menu.recyclerView.measure(0, 0);
        menu.recyclerView.layout(0, 0, 1000, 1000);
    }

    private static String title(RecyclerView grid, int position) {
        // Fails with an exception if the position has no view holder, so callers lay the grid out
        // first.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.menu_title)).getText().toString();
    }

    @Test
    public void gridFollowsTheSavedOrderTwelveTiles() {
        MenuFragment menu = start();
        // Twelve tiles, though the saved order lists more entries.
        assertEquals(12, menu.recyclerView.getAdapter().getItemCount());
        assertEquals(menu.getString(R.string.history), title(menu.recyclerView, 0));
        assertEquals(menu.getString(R.string.setting), title(menu.recyclerView, 1));
    }

    @Test
    public void searchFiltersAndClearButtonEmptiesTheBox() throws InterruptedException {
        MenuFragment menu = start();
        EditText box = menu.searchInput;
        // The query leaves only the length tile.
        filtered(menu, "leng");
        assertEquals(1, menu.recyclerView.getAdapter().getItemCount());
        assertEquals(menu.getString(R.string.length), title(menu.recyclerView, 0));
        assertEquals(View.VISIBLE, menu.clearButton.getVisibility());
        menu.clearButton.performClick();
        // Clearing refilters asynchronously, so this polls until twelve tiles are back.
        for (int i = 0; i < 200 && menu.recyclerView.getAdapter().getItemCount() != 12; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, menu.clearButton.getVisibility());
        assertEquals(12, menu.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void draggedOrderIsSavedAndComesBack() {
        MenuFragment menu = start();
        // Calls the drag callback's onMove directly with the holders at positions 0 and 2, moving
        // the first tile to third place.
        MenuTouchCallback drag = new MenuTouchCallback();
        drag.adapter = menu.menuAdapter;
        drag.onMove(menu.recyclerView, menu.recyclerView.findViewHolderForAdapterPosition(0),
                menu.recyclerView.findViewHolderForAdapterPosition(2));
        // Pausing and stopping the activity writes the order back; entry 3, first before, now sits
        // third.
        controller.pause().stop();
        assertTrue(controller.get().getSharedPreferences("main_parameter", 0).getString("menuOder", "").startsWith("[0, 1, 3, 2"));
        // A new activity reads the saved order, so setting is now first and history third.
        MenuFragment again = start();
        assertEquals(again.getString(R.string.setting), title(again.recyclerView, 0));
        assertEquals(again.getString(R.string.history), title(again.recyclerView, 2));
    }

    @Test
    public void tileOpensItsFeatureAndCountsTheUse() {
        MenuFragment menu = start();
        // position 4 is DATE in the saved order
        menu.recyclerView.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.fl_overlay).performClick();
        // The click starts an activity; the shadow records its intent instead of opening it.
        Intent date = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DateActivity.class.getName(), date.getComponent().getClassName());
        // Pausing saves the use counts, which loadMenuList then reads back in saved order.
        controller.pause();
        MenuData saved = EditMenuOrderFragment.loadMenuList(CodeConfig.getPermutationTable(), controller.get()).get(4);
        assertEquals(CalFun.DATE, saved.getFunCode());
        // A single use shows in both the day count and the total count.
        assertEquals(1, saved.getStatisticalData().dayCount);
        assertEquals(1, saved.getStatisticalData().totalCount);

        menu.iconButton.performClick();
        Intent theme = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), theme.getComponent().getClassName());
        // The settings screen receives the id of the page to open as a string extra.
        assertEquals(String.valueOf(R.id.nav_theme_setting), theme.getStringExtra("fragmentId"));
    }

    @Test
    public void converterTileOpensItsTab() throws InterruptedException {
        MenuFragment menu = start();
        // Filtering by the area title leaves the area tile at position 0.
        filtered(menu, menu.getString(R.string.area));
        menu.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_overlay).performClick();
        Intent area = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ConvertActivity.class.getName(), area.getComponent().getClassName());
        // The converter opens on the page named by the tile's CalFun id, passed as a string.
        assertEquals(String.valueOf(CalFun.AREA.getId()), area.getStringExtra("currentPage"));
    }
}
