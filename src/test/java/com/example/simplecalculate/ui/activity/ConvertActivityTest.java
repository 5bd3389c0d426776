/*
 * Opens the converter screen at a requested page and checks three things: the matching converter
 * fragment is shown, a tab click switches pages, and the back control finishes the screen.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import app.calculator.AreaConvertFragment;
import app.calculator.UnitConverterFragment;

import com.example.simplecalculate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConvertActivityTest {

    private static ConvertActivity open(int page) {
        // The page number travels as a string extra under currentPage, not as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertActivity.class).putExtra("currentPage", String.valueOf(page));
        ConvertActivity activity = Robolectric.buildActivity(ConvertActivity.class, intent).setup().get();
        // Idling the main looper lets work posted during setup, such as the page change and
        // fragment creation, finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensTheAskedConverterAndBackCloses() {
        ConvertActivity activity = open(9);
        assertEquals(9, activity.viewPager.getCurrentItem());
        // Fragments are found by the tag "f" plus the page index, so "f9" is the fragment shown on
        // page 9.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f9") instanceof UnitConverterFragment);
        ((ViewGroup) activity.converterTabs.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first tab is clicked and the looper idled, page 0 holds an
        // AreaConvertFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof AreaConvertFragment);
        activity.findViewById(R.id.convert_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
