/*
 * Runs RequestWork the way WorkManager would and checks the JSON body it posts to the "device"
 * endpoint of a LocalServer started for each test. setUp stores an install countdown so that the
 * upload has an install time to carry. Each launch() call runs doWork once, waits until the server
 * holds one more "device" body than before, and returns that new body. The tests check that the
 * day, month and year launch counters grow by one per run, restart when the stored log holds only
 * older keys, and that the sign field equals c_2.F over the other fields.
 */
package com.example.simplecalculate.service;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.CountdownData;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.UUID;

import server.Await;
import server.LocalServer;
import store.PreferenceStore;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RequestWorkTest {
    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The server is running before any worker runs, so each doWork posts to it; tearDown stops
        // it so the next test gets its own.
        server = LocalServer.startForApp(true);
        context = RuntimeEnvironment.getApplication();
        // One CountdownData named default_countdown is stored; its time string is what the first
        // test expects back as installTime.
        PreferenceStore.getInstance(context).saveInstallCountdown(new Gson().toJson(
                Collections.singletonList(new CountdownData(0, 0, "default_countdown", "2024-01-02 03:04:05"))));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the worker as WorkManager would and returns the device data the server received. */
    private JSONObject launch() throws Exception {
        // Counting the bodies first lets launch() pick out only its own upload when an earlier
        // launch in the same test already posted one; for example, the second call sees before = 1
        // and returns element 1.
        int before = server.received("device").size();
        // The parameters are built by hand, with empty input Data and an executor that runs each
        // task on the calling thread, so doWork runs synchronously here.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new RequestWork(context, parameters).doWork());
        // The upload may arrive after doWork returns, so the test waits for it instead of reading
        // the list at once.
        Await.until(() -> server.received("device").size() > before);
        return new JSONObject(server.received("device").get(before));
    }

    @Test
    public void launchesAreCountedAndTheSignedDeviceDataUploaded() throws Exception {
        // appLaunchCount is expected to echo this static value unchanged, unlike the day and year
        // counters, which the worker counts itself.
        CodeConfig.startupCount = 7;
        launch();
        // Two runs on one fresh day give a dayCount and a yearCount of 2, because each doWork adds
        // one.
        JSONObject sent = launch();
        assertEquals(2, sent.getInt("dayCount"));
        assertEquals(2, sent.getInt("yearCount"));
        assertEquals(7, sent.getInt("appLaunchCount"));
        assertEquals("local-key", sent.getString("key"));
        assertEquals("2024-01-02 03:04:05", sent.getString("installTime"));
        // The sign must equal c_2.F applied to every other field, taken in sorted key order and
        // with each value turned into its string form; the TreeMap builds exactly that input.
        TreeMap<String, String> fields = new TreeMap<>();
        for (Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, sent.get(key).toString());
        }
        String sign = fields.remove("sign");
        assertEquals(c_2.F(fields, "local-secret"), sign);
        // The stored launch-count map, read back under the key d_2.m(), holds the count as the
        // string "2" after the two runs.
        assertEquals("2", RequestWork.loadLaunchCounts(context).get(d_2.m()));
    }

    @Test
    public void countsStartAgainInANewYear() throws Exception {
        // This seeds the log the worker reads with counts of 5, 9 and 30 under day, month and year
        // keys of an earlier year; commit() writes synchronously, so the worker sees the log.
        context.getSharedPreferences("startupCount_log", Context.MODE_PRIVATE).edit()
                .putString("map", "{\"2000-01-01\":\"5\",\"2000-01\":\"9\",\"2000\":\"30\"}").commit();
        JSONObject sent = launch();
        // No old key matches the current day, month or year, so each counter starts again at 1
        // instead of adding to the old values.
        assertEquals(1, sent.getInt("dayCount"));
        assertEquals(1, sent.getInt("monthCount"));
        assertEquals(1, sent.getInt("yearCount"));
    }
}
