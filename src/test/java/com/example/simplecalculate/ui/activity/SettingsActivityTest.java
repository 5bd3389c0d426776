/*
 * Drives the settings screen under Robolectric and checks where each hub button leads. Two hub
 * entries navigate inside the nav host, and back returns to the hub. Two others start activities,
 * and the one for MainActivity also finishes settings. A separate test starts the activity with a
 * "fragmentId" extra and expects it to open that page directly.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.os.Looper;

import androidx.navigation.fragment.NavHostFragment;

import com.example.simplecalculate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Idling the main looper first lets queued navigation run, so the destination read from the
     * nav host is the one the last click or back press produced.
     */
    static int page(SettingsActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_setting))
                .getNavController().getCurrentDestination().getId();
    }

    @Test
    public void hubButtonsOpenTheirPages() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.user_menu).performClick();
        assertEquals(R.id.nav_menu_setting, page(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.settingFragment, page(activity));
        activity.findViewById(R.id.cal_theme).performClick();
        assertEquals(R.id.nav_theme_setting, page(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.settingFragment, page(activity));
        activity.findViewById(R.id.soft_info).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the next check sees
        // only the intent from the main_cal click.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.main_cal).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentIdExtraOpensThatPage() {
        // The extra is passed as a decimal string, not as an int.
        Intent intent = new Intent().putExtra("fragmentId", String.valueOf(2131296951));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals(R.id.nav_theme_setting, page(activity));
    }
}
