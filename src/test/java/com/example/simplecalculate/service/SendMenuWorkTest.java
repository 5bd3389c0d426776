/*
 * Runs SendMenuWork once against a fresh LocalServer and checks the JSON array it posts to the
 * "menu" endpoint. The test first loads the menu list through EditMenuOrderFragment, gives one
 * entry usage statistics and saves the list back. The worker gets only a context and parameters,
 * so the saved list is the one it reads. Only the used entry is expected in the upload, with its
 * function name, counts, a timestamp in a fixed format and a 32-digit hex sign.
 */
package com.example.simplecalculate.service;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.menu.data.MenuData;
import com.example.simplecalculate.ui.setting.EditMenuOrderFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import server.Await;
import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SendMenuWorkTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server, so the worker's upload lands here; tearDown stops it
        // again.
        server = LocalServer.startForApp(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void usedMenuEntriesAreSignedAndPosted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The list is built from CodeConfig.getPermutationTable(), and index 3 becomes the one
        // used entry; this test sets no statistics on the other entries.
        List<MenuData> menus = EditMenuOrderFragment.loadMenuList(CodeConfig.getPermutationTable(), context);
        MenuData used = menus.get(3);
        used.getStatisticalData().totalCount = 12;
        used.getStatisticalData().dayKey = "2024-05-01";
        used.getStatisticalData().dayCount = 2;
        // Saving the list is how the edited counts reach the worker, which is handed no menu
        // objects directly.
        EditMenuOrderFragment.saveMenuList(context, menus);

        // The parameters are built by hand, as in the other worker tests: empty input Data and an
        // executor that runs tasks on the calling thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new SendMenuWork(context, parameters).doWork());
        // The post may finish after doWork returns, so the test waits for the first body before
        // reading it.
        Await.until(() -> !server.received("menu").isEmpty());

        JSONArray sent = new JSONArray(server.received("menu").get(0));
        // Exactly one element shows that entries with no recorded use are left out of the upload.
        assertEquals(1, sent.length());
        JSONObject entry = sent.getJSONObject(0);
        assertEquals(used.getFunCode().name(), entry.getString("funName"));
        assertEquals(12, entry.getInt("count"));
        assertEquals(2, entry.getInt("dayCount"));
        assertEquals("local-key", entry.getString("key"));
        // The datetime runs from a four-digit year down to three-digit milliseconds, with a T
        // separator and no zone suffix.
        assertTrue(entry.getString("datetime").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        // Only the sign's shape is checked here: 32 lowercase hex digits.
        assertTrue(entry.getString("sign").matches("[0-9a-f]{32}"));
    }
}
