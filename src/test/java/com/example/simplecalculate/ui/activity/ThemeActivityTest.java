/*
 * Picks a colour swatch and the fill option on the theme screen, then confirms from the toolbar
 * menu. It checks that the choice reaches both the static CodeConfig fields and the
 * "main_parameter" preferences before the activity finishes.
 */
package com.example.simplecalculate.ui.activity;

import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    @Test
    public void pickedColourAndFillAreConfirmedForTheCalculator() {
        // These starting values differ from what the test picks, so each later assertion can only
        // pass if confirm wrote the new value.
        CodeConfig.themeType = 9;
        CodeConfig.fillThemeEnable = false;
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ((LinearLayout) activity.findViewById(R.id.theme_swatches)).getChildAt(2).performClick();
        activity.findViewById(R.id.theme_fill_switch).performClick();
        // The fill colour panel is shown once the switch is on.
        assertTrue(activity.fillColorPanel.isShown());
        ((Toolbar) activity.findViewById(R.id.theme_toolbar)).getMenu().performIdentifierAction(R.id.theme_confirm, 0);

        int colour = activity.getResources().getIntArray(R.array.theme_colors)[2];
        assertEquals(2, CodeConfig.themeType);
        assertEquals(colour, CodeConfig.customColor);
        assertTrue(CodeConfig.fillThemeEnable);
        // The default 9 differs from the expected 2, so a missing key fails instead of passing by
        // accident.
        assertEquals(2, activity.getSharedPreferences("main_parameter", 0).getInt("themeType", 9));
        assertEquals(colour, activity.getSharedPreferences("main_parameter", 0).getInt("customColor", 0));
        assertTrue(activity.isFinishing());
    }
}
