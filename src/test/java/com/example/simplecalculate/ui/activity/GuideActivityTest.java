/*
 * Walks the first-run guide through its privacy gate. With consent required, auto update on and
 * the guide enabled, setup starts the update service and the consent screen, and it hides the next
 * button. Agreeing on a real consent screen clears the shared static flag, and the guide shows the
 * next button after it resumes. Finishing and pausing stores guideEnable4 as false, so the guide
 * is not shown again.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.view.View;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.service.UpdateService;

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
public class GuideActivityTest {
    @Test
    public void asksForConsentFirstAndShowsOnlyOnce() {
        CodeConfig.needPrivacyConsent = true;
        CodeConfig.guideEnable4 = true;
        CodeConfig.autoUpdate = true;
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity activity = controller.get();
        // Robolectric queues started services and started activities separately, so reading the
        // service first leaves the activity intent in place.
        assertEquals(UpdateService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        Intent consent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuidePrivacyActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_next).getVisibility());

        // The consent screen is built from the exact intent the guide sent, then its agree button
        // is clicked.
        Robolectric.buildActivity(GuidePrivacyActivity.class, consent).setup().get()
                .findViewById(R.id.privacy_agree).performClick();
        // A pause and resume cycle, as returning from the consent screen would cause, is what
        // makes the guide pick up the cleared consent flag.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_next).getVisibility());
        activity.findViewById(R.id.btn_next).performClick();
        assertTrue(activity.isFinishing());
        // The preference is checked only after pause, the point at which the guide stores
        // guideEnable4.
        controller.pause();
        assertFalse(activity.getSharedPreferences("main_parameter", 0).getBoolean("guideEnable4", true));
    }
}
