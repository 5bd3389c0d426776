/*
 * Robolectric tests of WeightActivity: BMI computed from the on-screen keypad, the save and add
 * dialogs that write records, the history list with paging and delete confirmation, the status
 * bands, and the xls export. Each test builds its own activity through start(), and every click
 * idles the main looper so the work it posts runs. Records are written off the main thread, so
 * tests poll with Await.until until the history page's weightList or the adapter count reaches the
 * expected size. The static database instance is closed and cleared after each test so the next
 * test does not reach a database left open by this one.
 */
package com.example.simplecalculate.ui.weight;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.simplecalculate.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import model.BodyMetrics;
import weight.WeightViewModel;

import server.Await;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeightActivityTest {
    private WeightActivity activity;

    @After
    public void closeDatabase() {
        if (BmiDatabase.instance != null) {
            // An open still under way on the io thread (the history page's first query) holds the
            // helper's lock and then waits for Room's close lock, which close() takes first: it is
            // let finish before closing.
            BmiDatabase.instance.getOpenHelper().getWritableDatabase();
            // Nulling the static reference keeps the next test from reaching this closed instance
            // through it.
            BmiDatabase.instance.close();
            BmiDatabase.instance = null;
        }
    }

    @Test
    public void bmiFromKeypadIsShownPostedAndSaved() {
        // Keys 6 and 5 type 65 kg on the weight field, after 170 cm of height.
        startWithHeight170AndWeight(R.id.button_6, R.id.button_5);
        // 65 / (1.7 × 1.7) = 65 / 2.89 ≈ 22.49, shown rounded as 22.5 and classed normal.
        assertEquals("22.5", text(R.id.textViewBmiRes));
        assertEquals(activity.getString(R.string.normal), text(R.id.textViewBmiStatus));
        // The same BMI is posted as a BodyMetrics event on the activity-scoped WeightViewModel,
        // unrounded, hence the 1e-9 tolerance.
        BodyMetrics posted = (BodyMetrics) new ViewModelProvider(activity).get(WeightViewModel.class).events.getValue();
        assertEquals(65 / (1.7 * 1.7), posted.bmi, 1e-9);

        click(R.id.add_btn);
        Dialog add = ShadowDialog.getLatestDialog();
        // The add dialog opens prefilled with the values on screen, 65 and 170; it is cancelled
        // before the save path is tried.
        assertEquals("65", ((EditText) add.findViewById(R.id.dialog_bmi_weight)).getText().toString());
        assertEquals("170", ((EditText) add.findViewById(R.id.dialog_bmi_height)).getText().toString());
        add.findViewById(R.id.dialog_bmi_cancel).performClick();

        click(R.id.button_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The save dialog carries the height typed on screen; positive confirms the record.
        assertEquals("170", ((EditText) dialog.findViewById(R.id.editTextInputHeight)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The insert finishes off the main thread; Await keeps idling the main looper until the
        // list shows one row, failing after 5 s.
        Await.until(() -> list.getAdapter().getItemCount() == 1, 5_000);
        List records = chart().weightList;
        // The stored bmi is the unrounded 22.49, not the displayed 22.5, hence the 0.01 tolerance.
        assertEquals(22.49, ((BodyMetrics) records.get(0)).bmi, 0.01);
        assertEquals(activity.getString(R.string.normal), ((BodyMetrics) records.get(0)).status);
    }

    @Test
    public void eachSaveTakesTheValuesOnScreen() {
        startWithHeight170AndWeight(R.id.button_7, R.id.button_0);
        click(R.id.button_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Await.until(() -> chart().weightList.size() == 1, 5_000);

        // Back on the weight field, keys 9 and 5 read 95, so typing starts over instead of
        // appending to the earlier 70.
        click(R.id.bTnPicWeight);
        type(R.id.button_9, R.id.button_5);
        click(R.id.button_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("95", ((EditText) dialog.findViewById(R.id.editTextInputWeight)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        Await.until(() -> chart().weightList.size() == 2, 5_000);
        // Newest first, so index 0 is the second save, which took the new value on screen.
        assertEquals(95.0, ((BodyMetrics) chart().weightList.get(0)).weight, 0);
    }

    @Test
    public void aHeightThatOnlyReadsZeroGivesNoBmi() {
        start();
        click(R.id.bTnPicBMI);
        // The height field gets only ".", which reads as zero; the BMI then shows 0.0 and the save
        // button stays gone.
        type(R.id.button_dot);
        click(R.id.bTnPicWeight);
        type(R.id.button_6, R.id.button_5);
        assertEquals("0.0", text(R.id.textViewBmiRes));
        assertEquals(View.GONE, activity.findViewById(R.id.button_save).getVisibility());
    }

    @Test
    public void bandsSplitAtTheirLowerBounds() {
        // The arrays line up by index: 18.4 gives 1, 18.5 gives 2, 24 gives 3, 28 gives 4, 30
        // gives 5, 35 gives 6, 40 gives 7, so each band starts at its value, while 23.9 stays in 2
        // and 39.9 in 6.
        double[] bmi = {18.4, 18.5, 23.9, 24, 28, 30, 35, 39.9, 40};
        int[] band = {1, 2, 2, 3, 4, 5, 6, 6, 7};
        for (int i = 0; i < bmi.length; i++) {
            assertEquals("bmi " + bmi[i], band[i], WeightBmiFragment.calculateStatus(bmi[i]));
        }
    }

    @Test
    public void historyAddsPagesAndDeletesAfterConfirmation() {
        start();
        WeightChartFragment chart = chart();
        // An empty weight and a lone "." both count as incomplete; the toast count of 2 shows the
        // second message is a new toast, not the first still latest.
        addThroughDialog("", "170");
        assertEquals(activity.getString(R.string.input_incomplete), ShadowToast.getTextOfLatestToast());
        addThroughDialog(".", "170");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.input_incomplete), ShadowToast.getTextOfLatestToast());
        // Weights 51 to 61 kg; waiting for each insert in turn keeps their order, so 61 is the
        // newest.
        for (int i = 1; i <= 11; i++) {
            addThroughDialog(String.valueOf(50 + i), "170");
            int count = i;
            Await.until(() -> chart.weightList.size() == count, 5_000);
        }
        // newest first, ten per page
        assertEquals(61.0, ((BodyMetrics) chart.weightList.get(0)).weight, 0);
        // Eleven records make two pages: next shows on page 1, while on page 2, the last, prev
        // shows and next is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_btn).getVisibility());
        click(R.id.next_btn);
        assertEquals(2, chart.currentPage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prev_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.next_btn).getVisibility());

        RecyclerView list = activity.findViewById(R.id.recycler);
        // measure(0, 0) passes UNSPECIFIED specs; the layout then gives the list a size so row 0
        // has a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete_weight_record).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel).performClick();
        // Cancel deletes nothing, so all eleven records remain.
        assertEquals(11, chart.weightList.size());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete_weight_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Await.until(() -> chart.weightList.size() == 10, 5_000);
        // Confirm deletes the row-0 record, 61 kg, leaving ten with 60 kg the newest.
        assertEquals(60.0, ((BodyMetrics) chart.weightList.get(0)).weight, 0);
    }

    @Test
    public void exportWritesTheLogToAnXlsFile() throws Exception {
        start();
        addThroughDialog("65", "170");
        Await.until(() -> chart().weightList.size() == 1, 5_000);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_export_bmi, 0);
        // Export finishes in the background; the success toast marks its end.
        Await.until(() -> activity.getString(R.string.export_success).equals(ShadowToast.getTextOfLatestToast()), 5_000);
        // Exactly one file named bmi_, eight digits and .xls must exist in the app's external
        // files directory.
        File[] files = activity.getExternalFilesDir(null).listFiles((dir, name) -> name.matches("bmi_\\d{8}\\.xls"));
        assertEquals(1, files.length);
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(files[0]))) {
            Sheet sheet = book.getSheet("Sheet1");
            // Row 0 is the header, with BMI in column 3; row 1, the single record, holds the
            // height 170 in column 1.
            assertEquals("BMI", sheet.getRow(0).getCell(3).getStringCellValue());
            assertEquals(170.0, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
        }
    }

    private void start() {
        activity = Robolectric.buildActivity(WeightActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the screen and types 170 cm on the height field, then the given keys on the weight field. */
    private void startWithHeight170AndWeight(int... weightKeys) {
        start();
        click(R.id.bTnPicBMI);
        type(R.id.button_1, R.id.button_7, R.id.button_0);
        click(R.id.bTnPicWeight);
        type(weightKeys);
    }

    private WeightChartFragment chart() {
        // The activity's first fragment hosts the pages as child fragments; the history page is
        // the WeightChartFragment among them, and not finding it fails the test.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (fragment instanceof WeightChartFragment) {
                return (WeightChartFragment) fragment;
            }
        }
        throw new AssertionError("no history page");
    }

    /**
     * Fills both fields of the add dialog and presses ensure without waiting for the write, so
     * callers await the list size themselves.
     */
    private void addThroughDialog(String weight, String height) {
        click(R.id.add_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_bmi_weight)).setText(weight);
        ((EditText) dialog.findViewById(R.id.dialog_bmi_height)).setText(height);
        dialog.findViewById(R.id.dialog_bmi_ensure).performClick();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void type(int... keys) {
        for (int key : keys) {
            click(key);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
