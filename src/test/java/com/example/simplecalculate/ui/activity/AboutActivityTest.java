/*
 * Drives the about screen end to end under Robolectric. It checks the shown version text and that
 * Button2 starts hidden. It then follows a manual update check from the click, through the started
 * service and a broadcast reply, to the toast. Last, it checks what the contact and help buttons
 * launch.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.service.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsTheVersionChecksForUpdatesAndHearsTheAnswer() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.Button2).getVisibility());

        // CodeConfig.manualCheck is static, so it is reset before the click; the assertion after
        // the click then shows the click set it, not an earlier test.
        CodeConfig.manualCheck = false;
        activity.findViewById(R.id.Button1).performClick();
        assertTrue(CodeConfig.manualCheck);
        // Robolectric only records a started service and never runs it, so no reply arrives on its
        // own.
        assertEquals(UpdateService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The reply UpdateService would send is broadcast here directly, with updateBit true
        // meaning an update was found.
        activity.sendBroadcast(new Intent("com.example.simplecalculate.UPDATE_BROADCAST").putExtra("updateBit", true));
        // The receiver runs on the main looper, so the looper must be idled before the toast
        // exists.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.update_found), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_contact).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_fuba).performClick();
        // The help button starts an activity whose url extra points at the bundled English help
        // page.
        assertEquals("file:///android_asset/helpEn.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
