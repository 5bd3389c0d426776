/*
 * Drives the speed calculator as a user would. MoreMenuListActivity is opened straight on
 * speedCalFragment, then distance, time, unit and pace are changed through the keypad and picker
 * dialogs. Every change recomputes the km/h speed and the pace label, so each step asserts against
 * the values left by the one before. The defaults are 10 km in one hour, and labels are compared
 * as exact strings, including the pace prefix.
 */
package com.example.simplecalculate.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.calculator.WheelPickerDialog;

import com.contrarywind.view.WheelView;
import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.financial.MoreMenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeedCalFragmentTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button that opens the WheelPickerDialog tagged speed_cal_dialog. It moves the wheel
     * to position, sets the dialog's selectedPosition field to the same value, then saves. The
     * idle calls let the dialog appear and let its result reach the page.
     */
    private static void pick(SpeedCalFragment fragment, int button, int position) {
        fragment.requireView().findViewById(button).performClick();
        idle();
        WheelPickerDialog picker = (WheelPickerDialog) fragment.getParentFragmentManager().findFragmentByTag("speed_cal_dialog");
        WheelView wheel = picker.getDialog().findViewById(R.id.layout_options);
        wheel.setCurrentItem(position);
        picker.selectedPosition = position;
        picker.getDialog().findViewById(R.id.btn_save).performClick();
        idle();
    }

    private static SpeedCalFragment start() {
        Intent intent = new Intent().putExtra("fragmentId", String.valueOf(R.id.speedCalFragment)).putExtra("popEnable", true);
        MoreMenuListActivity activity = Robolectric.buildActivity(MoreMenuListActivity.class, intent).setup().get();
        idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_financial);
        // With these extras the NavHost starts on the speed page, so its primary navigation
        // fragment is the SpeedCalFragment.
        return (SpeedCalFragment) ((NavHostFragment) host).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void speedAndPaceFromDistanceTimeAndUnit() {
        SpeedCalFragment fragment = start();
        MoreMenuListActivity activity = (MoreMenuListActivity) fragment.requireActivity();
        TextView speed = activity.findViewById(R.id.cal_speed);
        TextView pace = activity.findViewById(R.id.cal_speed_pace);
        // 10 km in one hour.
        assertEquals("10.00 km/h", speed.getText().toString());
        assertEquals("每km 00:06:00", pace.getText().toString());

        // Half an hour through the time picker.
        activity.findViewById(R.id.cal_speed_time).performClick();
        Calendar half = Calendar.getInstance();
        half.set(Calendar.HOUR_OF_DAY, 0);
        half.set(Calendar.MINUTE, 30);
        half.set(Calendar.SECOND, 0);
        // Only the hour, minute and second are set and the day is left as today; the page is
        // expected to take the 30 minutes from it.
        fragment.pickerDialog.setDate(half);
        fragment.pickerDialog.dialog.findViewById(R.id.yes).performClick();
        idle();
        assertEquals("20.00 km/h", speed.getText().toString());

        // Pace per mile, then the marathon preset.
        pick(fragment, R.id.cal_speed_title, 1);
        // At 20 km/h a mile of 1.609344 km takes 1.609344 / 20 h = 289.68 s, shown as 00:04:49.68.
        assertEquals("每mi 00:04:49.68", pace.getText().toString());
        pick(fragment, R.id.cal_speed_distance, 1);
        assertEquals("42.195", ((TextView) activity.findViewById(R.id.cal_speed_value)).getText().toString());
        // The marathon preset sets the distance to 42.195 km, and covering that in half an hour
        // gives 84.39 km/h.
        assertEquals("84.39 km/h", speed.getText().toString());
    }

    @Test
    public void aDecimalDistanceInAnotherUnit() {
        SpeedCalFragment fragment = start();
        View root = fragment.requireView();
        // Typing a point and then 5 extends the default 10 to 10.5 rather than starting a new
        // number.
        root.findViewById(R.id.bDecimalPoint).performClick();
        root.findViewById(R.id.b5).performClick();
        assertEquals("10.5", ((TextView) root.findViewById(R.id.cal_speed_value)).getText().toString());
        TextView speed = root.findViewById(R.id.cal_speed);
        assertEquals("10.50 km/h", speed.getText().toString());
        // 10.5 miles in one hour.
        pick(fragment, R.id.cal_speed_unit, 1);
        // 10.5 × 1.609344 = 16.898 km, rounded to 16.90 km/h.
        assertEquals("16.90 km/h", speed.getText().toString());
    }
}
