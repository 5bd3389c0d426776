/*
 * Follows one unit pick end to end. The length page of ConvertActivity launches DataSelectDialog,
 * a touch moves the dialog's left wheel, confirm stores the index in CodeConfig, and the page
 * shows the new unit once resumed. The dialog is built as its own activity from the very intent
 * the page started, so it reads exactly the extras the page sent. CodeConfig's static length
 * indices are the only channel between the two screens.
 */
package com.example.simplecalculate.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.activity.ConvertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataSelectDialogTest {

    @Test
    public void pickedUnitReachesTheLengthPage() {
        // Seeds both indices so the wheel's starting item and the untouched right side can both be
        // checked.
        CodeConfig.lengthLeftIndex = 5;
        CodeConfig.lengthRightIndex = 6;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConvertActivity.class).putExtra("currentPage", "3");
        ActivityController<ConvertActivity> host = Robolectric.buildActivity(ConvertActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // "f3" is the tag the pager's fragment adapter gives the fragment at page 3, the page
        // opened through currentPage.
        View page = host.get().getSupportFragmentManager().findFragmentByTag("f3").requireView();
        page.findViewById(R.id.length_left_digit).performClick();
        Intent pick = shadowOf(host.get()).getNextStartedActivity();
        // The page tells the picker which pager it came from through index_Pager.
        assertEquals(3, pick.getIntExtra("index_Pager", -1));

        DataSelectDialog dialog = Robolectric.buildActivity(DataSelectDialog.class, pick).setup().get();
        WheelView left = dialog.findViewById(R.id.options1);
        assertEquals(5, left.getCurrentItem());
        long now = SystemClock.uptimeMillis();
        // The tap lands one pixel above the wheel's bottom edge, on a row below the centred one,
        // so the current item moves away from 5. The row it reaches depends on layout, so only the
        // change is asserted.
        left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, left.getHeight() - 1, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, left.getHeight() - 1, 0));
        int chosen = left.getCurrentItem();
        assertNotEquals(5, chosen);
        // Confirm writes the chosen row into lengthLeftIndex only, returns RESULT_OK and finishes
        // the dialog.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(chosen, CodeConfig.lengthLeftIndex);
        assertEquals(6, CodeConfig.lengthRightIndex);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());

        // Pausing and resuming makes the page read lengthLeftIndex again, so its label becomes the
        // list_data entry at the chosen index.
        host.pause().resume();
        assertEquals(pick.getStringArrayListExtra("list_data").get(chosen),
                ((TextView) page.findViewById(R.id.length_left_digit)).getText().toString());
    }
}
