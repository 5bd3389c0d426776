/*
 * Walks the theme guide through its steps. It checks that the picked style and the sound switch
 * reach both the static CodeConfig fields and the main_parameter preferences the calculator reads.
 * The choices are checked after a pause. A later resume and pause must leave them unchanged.
 */
package com.example.simplecalculate.ui.activity;

import android.os.Looper;
import android.widget.TextView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideThemeActivityTest {
    @Test
    public void pickedStyleAndSoundReachTheCalculator() {
        CodeConfig.voice = false;
        ActivityController<GuideThemeActivity> controller = Robolectric.buildActivity(GuideThemeActivity.class).setup();
        GuideThemeActivity activity = controller.get();
        // Advances the main looper's clock by two seconds, so delayed posts of the first step run
        // before any button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.fgmt1BtnRi).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the next-step click, the title reads the mode_send string, which shows the second
        // step is active.
        assertEquals(activity.getString(R.string.mode_send),
                ((TextView) activity.findViewById(R.id.fgmt1TbxTx)).getText().toString());
        // fgmt1BtnDe confirms the choices; the checks come after the pause below, where they are
        // stored.
        activity.findViewById(R.id.fgmt1BtnDe).performClick();
        controller.pause();
        // style 4: the green theme colour, wave theme on
        assertEquals(2, CodeConfig.themeType);
        assertEquals(0xFF32BD30, CodeConfig.customColor);
        assertTrue(CodeConfig.waveThemeEnable);
        // voice was set false at the top of the test, so true here comes from the guide.
        assertTrue(CodeConfig.voice);
        assertEquals(2, activity.getSharedPreferences("main_parameter", 0).getInt("themeType", 0));
        assertTrue(activity.getSharedPreferences("main_parameter", 0).getBoolean("voice", false));

        // The pick outlasts the screen going to the background and back.
        controller.resume().pause();
        assertEquals(0xFF32BD30, CodeConfig.customColor);
    }
}
