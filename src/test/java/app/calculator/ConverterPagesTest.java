/*
 * Robolectric tests of the unit-converter pages. open writes a page's left and right unit indexes
 * into CodeConfig's static fields by reflection, starts ConvertActivity on that page and returns
 * the page's fragment. Tests then click keypad buttons and read result views. The units are
 * written before the activity is built so the page starts with them. The last test calls each
 * fragment's conversion method directly, with no views involved.
 */
package app.calculator;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.activity.ConvertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConverterPagesTest {
    /** Each page's CodeConfig unit fields, left then right. */
    private static final String[] NAMES = {"areaLeftIndex areaRightIndex", "convertSpeedIndexL convertSpeedIndexR",
            "convertTempIndexL convertTempIndexR", "lengthLeftIndex lengthRightIndex",
            "convertMemoryIndexL convertMemoryIndexR", "powerLeftIndex powerRightIndex", "leftUnitIndex rightUnitIndex",
            "moneyLeftIndex moneyRightIndex", "pager8LeftIndex pager8RightIndex", "indexLeft indexRight",
            "heatLeftIndex heatRightIndex", "angleUnitLeft angleUnitRight", "",
            "resistanceUnitLeft resistanceUnitRight", "pressureLeftIndex pressureRightIndex",
            "densityLeftIndex densityRightIndex"};

    /** Stores the page's units, then opens ConvertActivity on that page. */
    static Fragment open(int page, int left, int right) throws Exception {
        // NAMES is indexed by page number, and page 12's entry is empty, so no fields are set for
        // it.
        if (!NAMES[page].isEmpty()) {
            // getField finds only public fields, and setInt(null, ...) needs a static int field. A
            // misspelt name throws NoSuchFieldException.
            CodeConfig.class.getField(NAMES[page].split(" ")[0]).setInt(null, left);
            CodeConfig.class.getField(NAMES[page].split(" ")[1]).setInt(null, right);
        }
        // The page number is passed as a string extra named "currentPage".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertActivity.class).putExtra("currentPage", String.valueOf(page));
        ConvertActivity activity = Robolectric.buildActivity(ConvertActivity.class, intent).setup().get();
        // Running the main looper's pending work lets posted fragment work finish before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the page's fragment by the tag "f" plus the page number. If there is no such
        // fragment this gives null, and the caller's requireView then fails.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + page);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachPageConvertsWhatItsKeypadTypes() throws Exception {
        // Each row holds the page, the left and right unit indexes, the key to click, the view to
        // read and its expected text. For example, on page 4 one press of 2 must show 2,048, a
        // factor of 1024 between its two units.
        Object[][] pages = {
                {0, 3, 1, R.id.btn_As2, R.id.button_Result_right, "20,000"},
                {1, 1, 0, R.id.btnNum2, R.id.btnValueRight, "2,000"},
                {2, 0, 1, R.id.btnNum2, R.id.btnValueRight, "35.6"},
                {3, 6, 5, R.id.conv_btn_2, R.id.length_textValue_output, "2,000"},
                {4, 5, 4, R.id.LL_UnitConvert_button2, R.id.tv_unit_right, "2,048"},
                {5, 1, 0, R.id.power_input_number2, R.id.power_button_rightCalcResult, "2,000"},
                {6, 3, 11, R.id.btn2, R.id.rightButton, "2,000"},
                {8, 3, 4, R.id.btn2, R.id.btnF, "48"},
                {9, 1, 2, R.id.PA_KEY_B, R.id.button33, "2,000"},
                {10, 1, 0, R.id.conv_btn_2, R.id.heat_textValue_output, "2,000"},
                {11, 7, 8, R.id.convert_digital3, R.id.convert_right_switch, "8"},
                {13, 4, 3, R.id.btnNum2, R.id.btnValueRight, "2,000"},
                {14, 3, 2, R.id.power_input_number2, R.id.pressure_button_rightCalcResult, "2,000"},
                {15, 0, 1, R.id.btn_As2, R.id.button_Result_right_density, "2,000"},
        };
        // Page 7 is not in the table, and page 12 is checked below for its fallback text.
        for (Object[] p : pages) {
            View root = open((int) p[0], (int) p[1], (int) p[2]).requireView();
            root.findViewById((int) p[3]).performClick();
            assertEquals("page " + p[0], p[5], text(root, (int) p[4]));
        }
        View angle = open(11, 3, 0).requireView();
        angle.findViewById(R.id.convert_digital4).performClick();
        angle.findViewById(R.id.convert_digital7).performClick();
        assertEquals("36", text(angle, R.id.convert_left_switch));
        // Only the prefix of the right side is checked, since its text is a degrees-and-minutes
        // form beginning "0°0′".
        assertTrue(text(angle, R.id.convert_right_switch).startsWith("0°0′"));
        // On page 12 the fragment's root view is itself a TextView holding the conv_unavailable
        // string.
        TextView fallback = (TextView) open(12, 0, 0).requireView();
        assertEquals(fallback.getContext().getString(R.string.conv_unavailable), fallback.getText().toString());
    }

    /** Both directions, delete, long-press clear and swap, on the length page (metre and kilometre). */
    @Test
    public void keypadRulesOnBothSides() throws Exception {
        View root = open(3, 5, 6).requireView();
        // Typing 1, 5, 0, 0 shows 1,500 grouped on the left and 1.5 on the right, a factor of
        // 1000.
        for (int key : new int[]{R.id.conv_btn_1, R.id.conv_btn_5, R.id.conv_btn_0, R.id.conv_btn_0}) {
            root.findViewById(key).performClick();
        }
        assertEquals("1,500", text(root, R.id.length_textValue_input));
        assertEquals("1.5", text(root, R.id.length_textValue_output));
        // Backspace drops the last digit, so 150 on the left gives 0.15.
        root.findViewById(R.id.conv_btn_backspace).performClick();
        assertEquals("0.15", text(root, R.id.length_textValue_output));
        // Swap exchanges the units, so the right side becomes the metre and 150 converts to
        // 150,000.
        root.findViewById(R.id.length_btn_reserve).performClick();
        assertEquals(text(root, R.id.length_right_digit), root.getContext().getString(R.string.str_units_Meter_002));
        assertEquals("150,000", text(root, R.id.length_textValue_output));
        // Clicking the output makes the right side take input, so typing 3 there gives 0.003 on
        // the left.
        root.findViewById(R.id.length_textValue_output).performClick();
        root.findViewById(R.id.conv_btn_3).performClick();
        assertEquals("0.003", text(root, R.id.length_textValue_input));
        // A long press on backspace clears both sides, leaving 0 on the right and 0.0 on the left.
        root.findViewById(R.id.conv_btn_backspace).performLongClick();
        assertEquals("0", text(root, R.id.length_textValue_output));
        assertEquals("0.0", text(root, R.id.length_textValue_input));
    }

    @Test
    public void factorTablesOnKnownValues() {
        // Direct calls get two unit indexes and an input string and return ungrouped text, such as
        // 1055.0559 rather than 1,055.0559.
        assertEquals("1", new AreaConvertFragment().convertArea(3, 10, "4046.8564224", true));
        assertEquals("2.54", new LengthFragment().convertValue(7, 3, "1", true));
        assertEquals("1055.0559", new HeatFragment().convertValue(7, 0, "1", true));
        assertEquals("8", new ConverterFragment().convertValue(1, 0, "1", true));
        assertEquals("745.699872", new PowerConverterFragment().convertPower(3, 0, "1", true));
        assertEquals("101.325", new PressureConverterFragment().convertPressure(4, 2, "1", true));
        assertEquals("0.76455485798", new CalculatorFragment().convert(6, 3, "1", true));
        assertEquals("6.9686", new CurrencyConvertFragment().convertMoney(1, 0, "1", true));
        assertEquals("365", new TimeConvertFragment().convert(0, 3, "1", true));
        assertEquals("453.59237", new UnitConverterFragment().convertValue(5, 2, "1", true));
        assertEquals("360", new UnitConvertFragment().convertValue(7, 1, "1", true));
        assertEquals("1000", new ResistanceFragment().convertResistance(5, 4, "1", true));
        assertEquals("16.01846337297", new DensityConvertFragment().convertDensity(7, 1, "1", true));
        assertEquals("1.852", new SpeedCalcFragment().convert(5, 7, "1", true));
        assertEquals("100", new TempCalcFragment().convert(0, 1, "212", false));
        // A first index of 16 gives "0000", and malformed input "1..2" gives "err". Both come back
        // as strings rather than exceptions.
        assertEquals("0000", new LengthFragment().convertValue(16, 0, "1", true));
        assertEquals("err", new LengthFragment().convertValue(0, 1, "1..2", true));
    }
}
