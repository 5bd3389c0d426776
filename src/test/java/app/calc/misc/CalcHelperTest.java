/*
 * Robolectric tests of CalcHelper. saveParameters must write CodeConfig's static settings under
 * their preference keys and copy its two arguments into CodeConfig. A second test checks operator
 * precedence, base conversion, exact division and Chinese currency words.
 */
package app.calc.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.simplecalculate.data.CodeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CalcHelperTest {
    @Test
    public void saveParametersWritesTheKeysMainActivityLoads() {
        Context context = RuntimeEnvironment.getApplication();
        // Each value set here differs from the default passed to its getter below, so a missing
        // key makes the check fail.
        CodeConfig.themeType = 3;
        CodeConfig.customColor = 0x32BD30;
        CodeConfig.deg = false;
        CodeConfig.fontSizeStandard = 40;
        CodeConfig.moneyRightIndex = 7;
        CodeConfig.permutationTable = new int[]{2, 0, 1};
        CalcHelper.saveParameters(5, 2, context);

        SharedPreferences prefs = context.getSharedPreferences("main_parameter", 0);
        assertEquals(5, prefs.getInt("historyID", 0));
        assertEquals(2, prefs.getInt("pager", 1));
        assertEquals(3, prefs.getInt("themeType", 9));
        assertEquals(0x32BD30, prefs.getInt("customColor", 2719737));
        assertFalse(prefs.getBoolean("deg", true));
        assertEquals(40, prefs.getInt("fontSizeStandard", 32));
        assertEquals(7, prefs.getInt("convertMoneyIndexR", 0));
        // The permutation table is stored as its Arrays.toString text under "menuOder".
        assertEquals("[2, 0, 1]", prefs.getString("menuOder", ""));
        assertEquals(5, CodeConfig.historyIndex);
        assertEquals(2, CodeConfig.pager);
    }

    @Test
    public void expressionRulesAndBases() {
        assertEquals(true, CalcHelper.priority("*") > CalcHelper.priority("+"));
        // Bit operators bind more loosely than "+", which binds more loosely than "*".
        assertEquals(true, CalcHelper.priority("+") > CalcHelper.priority("AND"));
        assertEquals(true, CalcHelper.isOperator("XOR") && CalcHelper.isBitOperator("XOR"));
        assertFalse(CalcHelper.isBitOperator("-"));
        // Negative values are written in two's complement, with 32 bits when the flag is false and
        // 64 when it is true.
        assertEquals("FFFFFFFF", CalcHelper.convertBase("-1", 16, false));
        assertEquals("FFFFFFFFFFFFFFFF", CalcHelper.convertBase("-1", 16, true));
        // The fraction is dropped before conversion, so 10.7 becomes binary 1010, which is 10.
        assertEquals("1010", CalcHelper.convertBase("10.7", 2, false));
        // Error text passes through unchanged.
        assertEquals("HexErr", CalcHelper.convertBase("HexErr", 2, false));
        // In plain double arithmetic 0.3/0.1 gives 2.9999999999999996, but divideExact must give
        // exactly 3.0.
        assertEquals(3.0, CalcHelper.divideExact(0.3, 0.1), 0);
        // The amount is rounded to cents with the half going up, so 12.345 becomes 12.35, written
        // as ten, two yuan, three jiao and five fen.
        assertEquals("壹拾贰元叁角伍分", CalcHelper.formatMoney("12.345"));
    }
}
