/*
 * Robolectric tests for MoreMenuListActivity, the menu of extra tools. They check that the menu
 * switches between a grid and a single-column list and keeps that choice when paused. They also
 * check that tapping a tool starts the right activity with the right extras, and that a fragmentId
 * extra opens that page directly. The helpers lay out the RecyclerView by hand so that its rows
 * exist and have a size. Touches are then delivered the way a finger would deliver them, and the
 * main looper is idled after each step so that navigation finishes.
 */
package com.example.simplecalculate.ui.financial;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuListActivityTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The looper idles first, because a navigation that is still pending would report the old
     * destination.
     */
    private static int page(MoreMenuListActivity activity) {
        idle();
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_financial))
                .getNavController().getCurrentDestination().getId();
    }

    /**
     * Each position is scrolled to and laid out in a 1000 by 2000 box so that its view holder
     * exists and its title can be read. A title that is absent throws an AssertionError that names
     * it.
     */
    private static int positionOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (title.equals(((TextView) holder.itemView.findViewById(R.id.menu_title)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    /** A finger's tap on the middle of the laid-out row or tile: the touch goes to whatever covers that point. */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View view = list.findViewHolderForAdapterPosition(position).itemView;
        // Event coordinates are relative to the item view, so its half width and half height hit
        // the centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event, which is short enough to count as a tap
        // rather than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void listTogglesBetweenRowsAndGridAndKeepsTheChoice() {
        CodeConfig.moreFunLinearMode = false;
        // The static table is replaced before each build so that a value left by another test does
        // not carry over.
        CodeConfig.permutationTable = new int[31];
        ActivityController<MoreMenuListActivity> controller = Robolectric.buildActivity(MoreMenuListActivity.class).setup();
        MoreMenuListActivity activity = controller.get();
        assertEquals(R.id.moreFunListFragment, page(activity));
        RecyclerView list = activity.findViewById(R.id.menu_rv);
        assertEquals(32, list.getAdapter().getItemCount());
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        activity.findViewById(R.id.nav_single_row).performClick();
        // The single-row button swaps the layout manager for one that is not a grid.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        controller.pause();
        // The layout choice is written back to CodeConfig when the activity pauses.
        assertTrue(CodeConfig.moreFunLinearMode);
    }

    @Test
    public void tapOpensTheFeature() {
        CodeConfig.moreFunLinearMode = false; // the grid, whose tiles an overlay covers
        CodeConfig.permutationTable = new int[31];
        MoreMenuListActivity activity = Robolectric.buildActivity(MoreMenuListActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.menu_rv);
        tap(list, positionOf(list, activity.getString(R.string.income_tax)));
        Intent tax = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinancialActivity.class.getName(), tax.getComponent().getClassName());
        // Income tax opens FinancialActivity, and the target fragment is passed as a string id.
        assertEquals(String.valueOf(2131297761), tax.getStringExtra("fragmentId"));
        tap(list, positionOf(list, activity.getString(R.string.speed_cal)));
        Intent pace = shadowOf(activity).getNextStartedActivity();
        // The speed calculator reopens this same activity, which is told which page to show and
        // that back should pop.
        assertEquals(MoreMenuListActivity.class.getName(), pace.getComponent().getClassName());
        assertEquals(String.valueOf(R.id.speedCalFragment), pace.getStringExtra("fragmentId"));
        assertTrue(pace.getBooleanExtra("popEnable", false));
    }

    @Test
    public void fragmentIdExtraOpensThatPage() {
        Intent intent = new Intent().putExtra("fragmentId", String.valueOf(R.id.speedCalFragment)).putExtra("popEnable", true);
        ActivityController<MoreMenuListActivity> controller = Robolectric.buildActivity(MoreMenuListActivity.class, intent).setup();
        MoreMenuListActivity activity = controller.get();
        assertEquals(R.id.speedCalFragment, page(activity));
        // Back from another screen, the page keeps what was typed.
        activity.findViewById(R.id.b5).performClick();
        // A full stop and restart mimics leaving for another screen and coming back, after which
        // the typed value must still be shown.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("105", ((TextView) activity.findViewById(R.id.cal_speed_value)).getText().toString());
    }
}
