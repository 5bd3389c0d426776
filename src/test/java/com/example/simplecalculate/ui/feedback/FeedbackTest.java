/*
 * Runs the feedback screen against a LocalServer that is started fresh for each test and stopped
 * afterwards. Submissions complete asynchronously, so tests wait with Await.until for the activity
 * to finish or the progress view to hide. Only then do they parse what the server received under
 * "feedback" as JSON. The operator log kept by FeedbackFragment under the key from d_2.m() holds a
 * count as a string. One test checks that the count reaches 1 after a send; another seeds it with
 * 4 to hit the submit limit.
 */
package com.example.simplecalculate.ui.feedback;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.FeedbackActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Await;
import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(FeedbackActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void feedbackIsPostedWithTheHistoryAndCounted() throws Exception {
        // A saved calculation row gives the request a history to carry; the payload's "history"
        // must contain its expression.
        DataBaseCalculate row = new DataBaseCalculate();
        row.setCalculateExpression("12+30");
        row.setCalculateResult("42");
        row.save();
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // tab_1 selects the category that is sent as 1.
        activity.findViewById(R.id.tab_1).performClick();
        type(activity, R.id.input_text, "Please add a dark theme");
        type(activity, R.id.input_email_phone, "me@example.com");
        ((CheckBox) activity.findViewById(R.id.radio)).setChecked(true);
        activity.findViewById(R.id.button).performClick();
        Await.until(activity::isFinishing);

        JSONObject sent = new JSONObject(server.received("feedback").get(0));
        assertTrue(sent.getString("content").startsWith("Please add a dark theme"));
        assertEquals("me@example.com", sent.getString("contact"));
        assertEquals(1, sent.getInt("category"));
        assertEquals("local-key", sent.getString("configValue"));
        assertTrue(sent.getString("history").contains("12+30"));
        // The "sign" field must be exactly 32 lowercase hex characters.
        assertTrue(sent.getString("sign").matches("[0-9a-f]{32}"));
        assertEquals("发送成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The count is read only after pause(), so the log must already be saved by then.
        controller.pause();
        assertEquals("1", FeedbackFragment.loadOperatorLog(activity).get(d_2.m()));
    }

    @Test
    public void featureRequestIsPostedFromTheSecondTab() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((ViewPager2) activity.findViewById(R.id.vp_1)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        type(activity, R.id.input_title, "Fuel converter");
        type(activity, R.id.input_content, "On trips");
        type(activity, R.id.func_input_email_phone, "me@example.com");
        activity.findViewById(R.id.button_3).performClick();
        Await.until(activity::isFinishing);

        JSONObject sent = new JSONObject(server.received("feedback").get(0));
        // The title and usage scenario are joined into one "content" string, each behind a fixed
        // label.
        assertTrue(sent.getString("content").startsWith("功能描述：Fuel converter，使用场景：On trips"));
        assertEquals("me@example.com", sent.getString("contact"));
    }

    @Test
    @Config(qualifiers = "zh")
    public void themedTabsBadContactAndTheDailyLimit() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        java.util.Map<String, String> log = new java.util.HashMap<>();
        log.put(d_2.m(), "4");
        FeedbackFragment.saveOperatorLog(context, log);
        // themeType is static and shared between tests, so it is set to 0 only for creation and
        // put back right after. The tab colour fixed at creation is then customColor with its
        // alpha forced to opaque.
        int themeType = CodeConfig.themeType;
        CodeConfig.themeType = 0;
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        CodeConfig.themeType = themeType;
        Button tab = activity.findViewById(R.id.tab_0);
        assertEquals(CodeConfig.customColor | 0xFF000000, tab.getCurrentTextColor());
        type(activity, R.id.input_text, "Hello");
        // 12345678901 is refused as a contact. 13812345678 passes validation, and the seeded count
        // of 4 then triggers the limit toast.
        type(activity, R.id.input_email_phone, "12345678901");
        activity.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.txt_email_incorrect), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.input_email_phone, "13812345678");
        activity.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.text_submit_limited), ShadowToast.getTextOfLatestToast());
        // The pause gives any stray request time to reach the server, so an empty list shows that
        // nothing was sent.
        Thread.sleep(200);
        assertTrue(server.received("feedback").isEmpty());
    }

    @Test
    public void unreachableServerKeepsTheForm() throws Exception {
        server.stop();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        type(activity, R.id.input_text, "Hello");
        type(activity, R.id.input_email_phone, "me@example.com");
        activity.findViewById(R.id.button).performClick();
        // The progress view hiding marks the end of the failed request; the toast reports it and
        // the form stays open.
        Await.until(() -> activity.findViewById(R.id.s_progress).getVisibility() == View.GONE);
        assertEquals("网络请求失败，请稍后在试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
