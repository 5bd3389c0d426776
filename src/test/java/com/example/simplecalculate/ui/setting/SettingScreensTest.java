/*
 * Robolectric tests that start SettingsActivity anew for each test, drive one settings page by
 * clicks or raw touch events, then pause the activity and check both the static CodeConfig fields
 * and the "main_parameter" preferences. Every saved value is read only after controller.pause(),
 * so the pages are expected to write their choices when the activity pauses. The helpers work
 * together: open jumps to a page through the NavController, layOut gives a RecyclerView a size so
 * its rows bind, and saved reads the preferences file. CodeConfig is static and AppCompat's night
 * mode is process-wide, so tests reset the fields they check and the night mode is put back after
 * each test.
 */
package com.example.simplecalculate.ui.setting;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.activity.SettingsActivity;
import com.example.simplecalculate.ui.menu.data.CalFun;
import com.example.simplecalculate.ui.menu.data.MenuData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings pages, each checked to hand its choice to the calculator (CodeConfig, "main_parameter"). */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Kept so a test can pause and resume the activity on demand, which is when the saving under
     * test is expected to happen.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    @Before
    public void start() {
        // A zeroed table replaces the static one before setup, so a permutation left by an earlier
        // test cannot leak into this one.
        CodeConfig.permutationTable = new int[31];
        // setup() runs the activity through create, start and resume, so the first settings page
        // is showing when the test begins.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void nightModeBack() {
        // Without this reset, the MODE_NIGHT_YES set by the theme test would carry into every
        // later test in the same process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private void open(int destination) {
        // Navigates the settings NavHostFragment straight to destination, skipping the clicks that
        // lead there; idling the main looper lets the fragment transaction finish so the page's
        // views can be found.
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_setting)).getNavController();
        nav.navigate(destination);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * EXACTLY specs force a 1080 by 1920 size, so the list has room to bind its rows before
     * findViewHolderForAdapterPosition is called.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private SharedPreferences saved() {
        // Mode 0 is Context.MODE_PRIVATE; this is the same file the pages are expected to save
        // into.
        return activity.getSharedPreferences("main_parameter", 0);
    }

    @Test
    public void fontSizeDrivesThePreviewAndIsSaved() {
        // The font page is reached through the real buttons, idling after each click so the
        // navigation it starts completes before the next findViewById.
        activity.findViewById(R.id.setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.display_font).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) activity.findViewById(R.id.SeekBar)).setProgress(40);
        shadowOf(Looper.getMainLooper()).idle();
        Button key = activity.findViewById(R.id.font_preview_1);
        // getTextSize is in pixels, so 40 sp is expected as 40 × scaledDensity, for example 60 px
        // at a scaledDensity of 1.5; the 0.5 tolerance absorbs rounding.
        assertEquals(40 * activity.getResources().getDisplayMetrics().scaledDensity, key.getTextSize(), 0.5f);
        assertEquals("40", ((TextView) activity.findViewById(R.id.font_size_label)).getText().toString());
        controller.pause();
        assertEquals(40, CodeConfig.fontSizeStandard);
        // A default of 0 makes this fail if the key was never written.
        assertEquals(40, saved().getInt("fontSizeStandard", 0));
    }

    @Test
    public void keyFeedbackSwitchesAreSaved() {
        // Both start off, so each click must turn its switch on.
        CodeConfig.voice = false;
        CodeConfig.vibrator = false;
        open(R.id.settingKeyVoiceFragment);
        activity.findViewById(R.id.click_key_voice).performClick();
        activity.findViewById(R.id.vibrate_style).performClick();
        activity.findViewById(R.id.touch_tone).performClick();
        controller.pause();
        assertTrue(CodeConfig.voice);
        assertTrue(CodeConfig.touchToneEnabled);
        // Defaults of false make these fail if the keys were never written.
        assertTrue(saved().getBoolean("voice", false));
        assertTrue(saved().getBoolean("vibrator", false));
    }

    @Test
    public void nightModePickerSetsTheModeAndKeepsIt() {
        open(R.id.nav_theme_setting);
        activity.findViewById(R.id.default_select).performClick();
        // getLatestDialog returns the dialog shown most recently, here the theme picker just
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.second_theme).performClick();
        assertTrue(dialog.findViewById(R.id.second_theme_check).isSelected());
        // The second choice maps to MODE_NIGHT_YES, is shown as theme_name_1 and is saved as
        // themeMode 1.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(activity.getString(R.string.theme_name_1),
                ((TextView) activity.findViewById(R.id.theme_name)).getText().toString());
        controller.pause();
        assertEquals(1, CodeConfig.themeMode);
        assertEquals(1, saved().getInt("themeMode", 0));
    }

    @Test
    public void calculatorOptionsReachCodeConfig() {
        // Set to false first so the click below is what turns it true.
        CodeConfig.intervalEnable = false;
        activity.findViewById(R.id.setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.display_calculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.calculate_first).performClick();
        // Asserted right after the click with no looper idle, so the click handler itself must
        // update CodeConfig.
        assertTrue(CodeConfig.intervalEnable);
        activity.findViewById(R.id.calculate_option).performClick();
        // The option dialog's custom panel holds a container whose first child is the option list;
        // clicking child 2 must show calculate_option[2] on the page.
        android.view.ViewGroup list = (android.view.ViewGroup) ((android.view.ViewGroup)
                ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        list.getChildAt(2).performClick();
        assertEquals(activity.getResources().getStringArray(R.array.calculate_option)[2],
                ((TextView) activity.findViewById(R.id.calculate_option_text)).getText().toString());
    }

    @Test
    public void menuOrderDragHideAndRestoreReachTheMenu() {
        open(R.id.nav_menu_setting);
        RecyclerView list = activity.findViewById(R.id.edit_menu_list);
        layOut(list);
        // hide "bit operations" (row 2) with its toggle
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.toggle_button).performClick();
        // Laid out again so the rows re-bind after the toggle before row 0 is fetched.
        layOut(list);
        // drag row 0 below row 1 by its handle
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View handle = row.findViewById(R.id.drag_handle);
        // getDrawingRect is in the handle's own coordinates; offsetDescendantRectToMyCoords shifts
        // it into the list's, so the touch lands on the handle's centre.
        Rect at = new Rect();
        handle.getDrawingRect(at);
        list.offsetDescendantRectToMyCoords(handle, at);
        float x = at.centerX(), y = at.centerY();
        // All events share downTime 0 while eventTime grows 10 ms per move, so they read as one
        // gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 0.15 row heights each, 1.5 rows in all: with a 100 px row, y grows 15 px
        // per move to y + 150, past the middle of row 1; idling after each lets the drag's posted
        // work run.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y + i * row.getHeight() * 0.15f, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.5f, 0));
        controller.pause();
        // Only the first two entries swap to 1, 0; the rest keep their order, which the saved
        // "menuOder" string confirms.
        assertEquals(1, CodeConfig.permutationTable[0]);
        assertEquals(0, CodeConfig.permutationTable[1]);
        assertTrue(saved().getString("menuOder", "").startsWith("[1, 0, 2"));
        // The menu rebuilt from the table starts with MAIN_CAL, and row 2 stays hidden after the
        // move.
        List<MenuData> menu = EditMenuOrderFragment.loadMenuList(CodeConfig.getPermutationTable(), activity);
        assertEquals(CalFun.MAIN_CAL, menu.get(0).getFunCode());
        assertFalse(menu.get(2).isVisibleEnable());

        // A second resume and pause pair, so the reset is saved on pause like the first change.
        controller.resume();
        ((Toolbar) activity.findViewById(R.id.edit_menu_toolbar)).getMenu().performIdentifierAction(R.id.reset_order, 0);
        ShadowDialog.getLatestDialog().findViewById(2131296284).performClick();
        controller.pause();
        menu = EditMenuOrderFragment.loadMenuList(CodeConfig.getPermutationTable(), activity);
        // The reset restores SETTING first and shows row 2 again; indexOf only needs "[0, 1, 2"
        // somewhere in the saved string.
        assertEquals(CalFun.SETTING, menu.get(0).getFunCode());
        assertTrue(menu.get(2).isVisibleEnable());
        assertNotEquals(-1, saved().getString("menuOder", "").indexOf("[0, 1, 2"));
    }
}
