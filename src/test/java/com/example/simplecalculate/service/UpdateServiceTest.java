/*
 * Runs UpdateService against a LocalServer whose version, log, pTag and start and end hours the
 * tests set. check() runs one onHandleIntent and reads the updateBit flag from the last broadcast
 * the app sent. The tests then look at what the service started: an UpdateDialog activity that
 * prompts the user, or DownloadService with an UpdateConfig whose URL points at the APK on the
 * server. The static CodeConfig flags pass state between the tests and the service:
 * showUpdateDialog and manualCheck are set before a check and are expected to be cleared by it,
 * and pTag is copied from the server.
 */
package com.example.simplecalculate.service;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.windows.UpdateDialog;
import com.google.gson.Gson;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.LocalServer;
import store.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp(true);
        app = RuntimeEnvironment.getApplication();
        // The stored address map is replaced with an empty one, so the service starts with no
        // saved version or ID0 address left over from another test.
        ConfigStore.store.getAddressMap(app);
        ConfigStore.store.saveAddressMap(new HashMap<>());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean check() {
        // A new service instance is built and its handler is called directly with an empty intent,
        // so each check runs synchronously on the test thread.
        Robolectric.buildService(UpdateService.class).create().get().onHandleIntent(new Intent());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast counts, and a missing updateBit extra reads as false;
        // check() needs the service to have sent at least one broadcast.
        return broadcasts.get(broadcasts.size() - 1).getBooleanExtra("updateBit", false);
    }

    @Test
    public void newerVersionIsPromptedThenDownloaded() {
        server.version = "2.0";
        server.log = "Faster keypad";
        server.pTag = true;
        CodeConfig.showUpdateDialog = true;
        // With the server offering 2.0 and the dialog allowed, the first check reports an update
        // and stores the version, the server's update URL under ID0, and the server's pTag.
        assertTrue(check());
        Map<String, String> saved = ConfigStore.store.getAddressMap(app);
        assertEquals("2.0", saved.get("version"));
        assertEquals(server.url() + "update", saved.get("ID0"));
        assertTrue(CodeConfig.pTag);

        // The prompt is the next activity started; building UpdateDialog from that intent shows
        // the server's version and log text.
        Intent prompt = shadowOf(app).getNextStartedActivity();
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, prompt).setup().get();
        assertEquals("New version 2.0", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        assertEquals("Faster keypad", ((TextView) dialog.findViewById(R.id.update_log)).getText().toString());
        // Pressing update-now starts UpdateService again instead of downloading at once; the
        // second check() below plays that restart.
        dialog.findViewById(R.id.update_now).performClick();
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        assertTrue(check());
        // On the second pass the service starts DownloadService, and its UpdateConfig URL is the
        // server root plus SimpleCalculate, the version and .apk.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.url() + "SimpleCalculate2.0.apk",
                ((UpdateConfig) download.getSerializableExtra("app_update_config")).url);
    }

    @Test
    public void outsideItsHoursOnlyAManualCheckOffersTheUpdate() {
        // The offer window is set 2 to 3 hours after the current hour, wrapping by mod 24; for
        // example, at hour 23 the window is 1 to 2, so the current hour always falls outside it.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        server.version = "1.1";
        server.startTime = (hour + 2) % 24;
        server.endTime = (hour + 3) % 24;
        CodeConfig.manualCheck = false;
        CodeConfig.showUpdateDialog = true;
        // An automatic check outside the window reports no update, clears showUpdateDialog and
        // starts no prompt activity.
        assertFalse(check());
        assertFalse(CodeConfig.showUpdateDialog);
        assertNull(shadowOf(app).getNextStartedActivity());

        CodeConfig.manualCheck = true;
        // A manual check ignores the window, goes straight to DownloadService without a dialog,
        // and clears manualCheck afterwards.
        assertTrue(check());
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(CodeConfig.manualCheck);

        // An older version with more parts is not offered, even to a manual check.
        CodeConfig.manualCheck = true;
        server.version = "0.9.9";
        assertFalse(check());
    }

    @Test
    public void feedbackOffersAnUpdateOnlyToARegularUser() {
        Calendar installed = Calendar.getInstance();
        installed.add(Calendar.DAY_OF_MONTH, -10);
        // %tF %<tT formats the one Calendar as date then time (yyyy-MM-dd HH:mm:ss), the same
        // shape as the countdown strings elsewhere; here the date is ten days before now.
        String date = String.format("%tF %<tT", installed);
        PreferenceStore.getInstance(app).saveInstallCountdown(
                new Gson().toJson(Collections.singletonList(new CountdownData(0, 0, "default_countdown", date))));
        // With the install ten days old, 11 launches is enough for shouldShowUpdate but 10 is not,
        // so for this install age the launch-count boundary lies between them.
        CodeConfig.startupCount = 11;
        assertTrue(UpdateService.shouldShowUpdate(app));
        CodeConfig.startupCount = 10;
        assertFalse(UpdateService.shouldShowUpdate(app));
    }
}
