/*
 * Drives the calculator's main screen under Robolectric. Each test writes chosen settings into the
 * main_parameter preferences, presses keys by view id, and checks the expression, live result,
 * LaTeX view, history database and side effects. Every test starts from reset static CodeConfig
 * flags and a fresh activity built by start, which turns the first-run guide off unless a test
 * asks for it. History rows are stored through LitePal, and pausing the controller is what stores
 * the page and the history position.
 */
package com.example.simplecalculate.ui.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import app.calc.CalcHandler;
import app.calc.misc.CalcHelper;
import app.history.view.AccountFragmentLogic;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.service.SendMenuWork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can drive lifecycle steps such as pause after setup.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void resetSession() {
        // Runs the androidx.startup initializers, which WorkManager needs before the activity
        // enqueues its work.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // CodeConfig fields are static and outlive each activity, so they are reset before every
        // test to keep tests independent.
        CodeConfig.firstStart = true;
        CodeConfig.restoreHistory = false;
        CodeConfig.bitwiseMode = false;
        CodeConfig.optionChecked = false;
    }

    /** Starts the screen with the given "main_parameter" settings; the guide stays off unless given. */
    private MainActivity start(Object... settings) {
        // guideEnable4 is put first, so a caller's own guideEnable4 pair, written later under the
        // same key, replaces it.
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("main_parameter", Context.MODE_PRIVATE).edit().putBoolean("guideEnable4", false);
        // Settings come as key and value pairs. Any value that is not a Boolean is cast to
        // Integer, so another type fails with ClassCastException. An odd count fails with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < settings.length; i += 2) {
            Object value = settings[i + 1];
            if (value instanceof Boolean) {
                editor.putBoolean((String) settings[i], (Boolean) value);
            } else {
                editor.putInt((String) settings[i], (Integer) value);
            }
        }
        // commit writes synchronously, so the activity created on the next line sees the values.
        editor.commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return activity = controller.get();
    }

    private void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        // The looper is idled once after all clicks, so work posted by earlier clicks runs only
        // after the last click.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startUpOpensStandardKeypadGuideAndQueuesWork() throws Exception {
        start("guideEnable4", true);
        // The main pager has three pages and opens on index 1, the standard keypad; other tests
        // use page 2 for scientific keys and page 0 for programmer keys.
        assertEquals(1, activity.mainPager.getCurrentItem());
        assertEquals(3, activity.mainPager.getAdapter().getCount());
        assertEquals(1, activity.featurePager.getAdapter().getItemCount());
        // Because this test sets guideEnable4 true, the screen launches GuideActivity on start.
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getWorkInfosByTag returns a future, and get blocks until WorkManager answers.
        assertFalse(WorkManager.getInstance(activity).getWorkInfosByTag(SendMenuWork.class.getName()).get().isEmpty());
    }

    @Test
    public void standardKeysShowLiveResultAndEqualsSavesHistory() {
        start();
        // The presses type 1+2×34, and delete removes the trailing 4, leaving 1+2×3; its live
        // result 7 shows multiplication done before addition.
        press(R.id.std_n1, R.id.std_plus, R.id.std_n2, R.id.std_multiply, R.id.std_n3, R.id.std_n4, R.id.std_delete);
        assertEquals("1+2×3", text(R.id.expression_view));
        assertEquals("7", text(R.id.result_view));
        press(R.id.std_equals);
        assertEquals("7", text(R.id.result_view));
        List<DataBaseCalculate> rows = LitePal.findAll(DataBaseCalculate.class);
        assertEquals(1, rows.size());
        // The stored display text is the expression followed by =.
        assertEquals("1+2×3=", rows.get(0).getCalculateDisplay());
        assertEquals(1, activity.historyRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void equalsKeepsAtMost800RowsDroppingTheOldest() {
        // Fills the table with 800 rows, results 0 to 799, before the screen starts.
        for (int i = 0; i < 800; i++) {
            DataBaseCalculate row = new DataBaseCalculate();
            row.setCalculateResult(String.valueOf(i));
            row.save();
        }
        start();
        press(R.id.std_n9, R.id.std_equals);
        List<DataBaseCalculate> rows = LitePal.findAll(DataBaseCalculate.class);
        assertEquals(800, rows.size());
        // Saving one more row drops the oldest row (result 0). The count stays 800, the first row
        // now holds 1 and the last holds the new result 9.
        assertEquals("1", rows.get(0).getCalculateResult());
        assertEquals("9", rows.get(799).getCalculateResult());
        assertEquals(800, activity.historyIndex);
    }

    @Test
    public void scientificKeysFollowDegreesAndRadians() {
        start("pager", 2);
        // Degrees are the default, so sin 30 gives 0.5.
        press(R.id.sci_sin, R.id.sci_n3, R.id.sci_n0, R.id.sci_equals);
        assertEquals("0.5", text(R.id.result_view));
        // angle_mode sets the static CodeConfig.deg to false, so cos π is read in radians and
        // gives -1.
        press(R.id.angle_mode);
        assertFalse(CodeConfig.deg);
        press(R.id.sci_cos, R.id.sci_pi, R.id.sci_equals);
        assertEquals("-1", text(R.id.result_view));
        // After a long press, the power key enters factorial: 5, that key and = give 120, which is
        // 5!.
        activity.findViewById(R.id.sci_power).performLongClick();
        press(R.id.sci_n5, R.id.sci_power, R.id.sci_equals);
        assertEquals("120", text(R.id.result_view));
    }

    @Test
    public void programmerKeypadConvertsBasesAndRunsBitwiseOperators() {
        start("pager", 0);
        // 255 converted with the hex key shows FF and enables the hex digit keys such as A.
        press(R.id.prog_n2, R.id.prog_n5, R.id.prog_n5, R.id.prog_hex);
        assertEquals("FF", text(R.id.result_view));
        assertTrue(activity.hexAButton.isEnabled());
        // Hex A converted back to decimal shows 10.
        press(R.id.prog_a, R.id.prog_dec);
        assertEquals("10", text(R.id.result_view));
        press(R.id.prog_bin);
        // In binary, digit keys above 1 are disabled and the plus key reads AND; the next presses
        // mix programmer digits with the shared standard operator and equals keys.
        assertFalse(activity.progNum2Button.isEnabled());
        assertEquals("AND", activity.plusButton.getText().toString());
        press(R.id.prog_n1, R.id.prog_n1, R.id.prog_n0, R.id.prog_n0, R.id.std_plus, R.id.std_n1, R.id.std_n0,
                R.id.std_equals);
        assertEquals("8", text(R.id.result_view));
        // A long press on the decimal key turns on the static CodeConfig.x64 and changes the key's
        // label to key_dec_x64.
        activity.findViewById(R.id.prog_dec).performLongClick();
        assertTrue(CodeConfig.x64);
        assertEquals(activity.getString(R.string.key_dec_x64), activity.decimalModeButton.getText().toString());
    }

    @Test
    public void memoryKeysAddRecallAndClear() {
        start("memoryFunEnable", true);
        assertEquals(View.VISIBLE, activity.memoryAddButton.getVisibility());
        // 4 = leaves 4 as the result. M+ twice adds it twice, so memory holds 8. Clear empties the
        // expression, and MR recalls 8 into it.
        press(R.id.std_n4, R.id.std_equals, R.id.std_m_plus, R.id.std_m_plus, R.id.std_clear, R.id.std_m_recall);
        assertEquals("8", text(R.id.expression_view));
        // After MC the memory is 0, so MR recalls 0.
        press(R.id.std_m_clear, R.id.std_clear, R.id.std_m_recall);
        assertEquals("0", text(R.id.expression_view));
    }

    @Test
    public void memorySwitchOfTheCalculationSettingsShowsTheMemoryKeys() {
        // The memory switch is set through the settings screen; start writes only guideEnable4, so
        // whatever calculate_third stored stays in effect for the new activity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting).performClick();
        SettingsActivityTest.page(settings);
        settings.findViewById(R.id.display_calculate).performClick();
        assertEquals(R.id.settingCalculateFragment, SettingsActivityTest.page(settings));
        settings.findViewById(R.id.calculate_third).performClick();
        start();
        assertEquals(View.VISIBLE, activity.memoryAddButton.getVisibility());
    }

    @Test
    public void upperCaseKeyShowsTheChineseAmount() {
        start("pager", 0);
        press(R.id.prog_n1, R.id.prog_n2, R.id.prog_n3, R.id.prog_upper_case);
        // The expected text comes from CalcHelper.formatMoney on the same digits, so the test
        // checks the key's wiring, not the format itself.
        assertEquals(CalcHelper.formatMoney("123"), text(R.id.result_view));
    }

    @Test
    public void historyRowRestoresCopiesClearsAndOpensHistory() {
        start();
        press(R.id.std_n1, R.id.std_plus, R.id.std_n2, R.id.std_equals);
        // A RecyclerView creates no child views until it is measured and laid out, so the list
        // gets a size before its first row is clicked.
        activity.historyRecyclerView.measure(0, 0);
        activity.historyRecyclerView.layout(0, 0, 1000, 1000);
        // Clicking the saved row puts its expression 1+2 back into the input.
        activity.historyRecyclerView.getChildAt(0).performClick();
        assertEquals("1+2", text(R.id.expression_view));
        // A long press on the result copies its text, 3, to the system clipboard.
        activity.findViewById(R.id.result_view).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A long press on delete clears the whole expression.
        activity.findViewById(R.id.std_delete).performLongClick();
        assertEquals("", text(R.id.expression_view));
        press(R.id.expression_view);
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheExpressionPutsTheCursorWhereKeysGo() {
        start();
        press(R.id.std_n1, R.id.std_n2, R.id.std_n3, R.id.std_n4);
        // The cursor is put between 12 and 34; the tap on input_edit keeps it there, so plus is
        // inserted at the cursor, giving 12+34 = 46.
        activity.inputEditText.setSelection(2);
        press(R.id.input_edit, R.id.std_plus);
        assertEquals("12+34", text(R.id.expression_view));
        assertEquals("46", text(R.id.result_view));
    }

    @Test
    public void fractionPanelShowsExactSignedFractionAfterTheTip() {
        // autoHeight1 set to 2 shows the fraction panel, which first opens a fraction tip dialog.
        start("autoHeight1", 2);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertEquals(activity.getString(R.string.fraction_tip),
                ((TextView) tip.findViewById(R.id.alert_title_tv)).getText().toString());
        // The tip's cancel button launches the help page named by the url extra.
        tip.findViewById(R.id.alert_cancel_btn).performClick();
        assertEquals("file:///android_asset/helpEn.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        press(R.id.std_minus, R.id.std_n1, R.id.std_divide, R.id.std_n3);
        // The LaTeX text doubles as the assertion message so a failure shows what was produced.
        // -1÷3 is written with the sign before the fraction, and 0.29 becomes 29/100.
        assertTrue(text(R.id.latex_view), text(R.id.latex_view).contains("{-}\\frac{1}{3}"));
        press(R.id.std_clear, R.id.std_n0, R.id.std_dot, R.id.std_n2, R.id.std_n9);
        assertTrue(text(R.id.latex_view), text(R.id.latex_view).contains("\\frac{29}{100}"));
    }

    @Test
    public void longPressOnOperatorOpensStatisticsWhoseSumGoesBack() {
        start();
        // Two calculations, 3 and 4, leave two history rows for the statistics to add up.
        press(R.id.std_n3, R.id.std_equals, R.id.std_n4, R.id.std_equals);
        // A long press on plus opens the statistics sheet, which is found by its fragment tag once
        // the looper is idled.
        activity.findViewById(R.id.std_plus).performLongClick();
        ShadowLooper.idleMainLooper();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("history_statics_dialog");
        TextView result = sheet.requireView().findViewById(R.id.statistics_result);
        assertEquals("7", result.getText().toString());
        // statistics_use appends the sum 7 to the current expression.
        sheet.requireView().findViewById(R.id.statistics_use).performClick();
        assertTrue(text(R.id.expression_view), text(R.id.expression_view).endsWith("7"));
    }

    @Test
    public void feedbackAndLooksFollowTheSettings() throws Exception {
        int[] sounds = {0};
        // Robolectric's media player needs media info for each data source it is given; this
        // provider also counts the sources prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds[0]++;
            return new ShadowMediaPlayer.MediaInfo();
        });
        // One start turns on vibration and spoken keys. It sets a custom colour theme with fill
        // and wave, a standard font size of 40 and no wallpaper.
        start("vibrator", true, "voice", true, "themeType", 0, "customColor", 0xFF112233, "fillThemeEnable", true,
                "waveThemeEnable", true, "fontSizeStandard", 40, "wallpaperEnable", false);
        press(R.id.std_n7);
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        ShadowTextToSpeech speech = shadowOf(activity.textToSpeech);
        // The spoken text is polled up to 100 times at 20 ms, about two seconds, before it is
        // compared.
        for (int i = 0; i < 100 && speech.getLastSpokenText() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(CalcHandler.toChineseAmount("7"), speech.getLastSpokenText());
        press(R.id.history_entry);
        // After the history_entry press, exactly one media source has been prepared.
        assertEquals(1, sounds[0]);
        // With themeType 0 and a custom colour, the equals key gets a plain ColorDrawable of that
        // colour and no tint list.
        assertEquals(0xFF112233, ((ColorDrawable) activity.equalsButton.getBackground()).getColor());
        assertNull(activity.equalsButton.getBackgroundTintList());
        assertTrue(activity.resultCard.getBackground() instanceof GradientDrawable);
        assertEquals(View.VISIBLE, activity.waveView.getVisibility());
        // Font size 40 is in sp, so the expected pixel size is 40 × scaledDensity, within 0.5.
        assertEquals(40 * activity.getResources().getDisplayMetrics().scaledDensity, activity.num7Button.getTextSize(), 0.5);
        assertEquals(View.GONE, activity.findViewById(R.id.wallpaper_standard).getVisibility());
    }

    @Test
    public void pauseSavesPageAndHistoryIndex() {
        start();
        press(R.id.std_n5, R.id.std_equals);
        activity.mainPager.setCurrentItem(2);
        // Pausing stores the current page under pager and the history position under historyID;
        // one saved calculation gives 1.
        controller.pause();
        SharedPreferences prefs = activity.getSharedPreferences("main_parameter", Context.MODE_PRIVATE);
        assertEquals(2, prefs.getInt("pager", -1));
        assertEquals(1, prefs.getInt("historyID", -1));
    }
}
