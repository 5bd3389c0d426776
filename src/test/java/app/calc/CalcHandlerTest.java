/*
 * Robolectric tests of CalcHandler's key input, cursor insertion, token deletion, normalization
 * and result formatting. The field last applies every key to a fresh CalcHandler(21) buffer
 * through type. A value stored on last by roundAndStore therefore changes how later keys are
 * handled.
 */
package app.calc;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalcHandlerTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts with a fresh last.
     */
    private final CalcHandler last = new CalcHandler(10);

    private String type(String... keys) {
        CalcHandler buffer = new CalcHandler(21);
        for (String key : keys) {
            last.appendToken(buffer, key);
        }
        return buffer.toString();
    }

    @Test
    public void keysFollowTheExpressionRules() {
        // A second point inside 1.5 is dropped, while a point after 2 is kept, so a number may end
        // in a point.
        assertEquals("1.5+2.", type("1", ".", "5", ".", "+", "2", "."));
        // A second operator replaces the first: "+" then "*" leaves "5*".
        assertEquals("5*", type("5", "+", "*"));
        // "()" opens a bracket when none is open and closes one after an operand.
        assertEquals("(2)", type("()", "2", "()"));
        // "=" closes both brackets that are still open.
        assertEquals("2*(3+(4))", type("2", "*", "()", "3", "+", "()", "4", "="));
        // A constant key right after a number gets a "*" inserted before it.
        assertEquals("2*3.14159265358979323846", type("2", "3.14159265358979323846"));
        last.roundAndStore(11, "7");
        // After 7 is stored as a result, an operator key starts from that 7.
        assertEquals("7+", type("+"));
    }

    /** cot in degrees ("1/Tan(") follows a number or an operator as cot in radians ("1/tan(") does. */
    @Test
    public void cotInDegreesTakesTheCotCase() {
        // Typed after "2*" through the keys, and appended straight to a builder, the token gives
        // the same text.
        assertEquals("2*1/Tan(", type("2", "*", "1/Tan("));
        StringBuilder expression = new StringBuilder("2*");
        last.appendExpressionToken("1/Tan(", expression);
        assertEquals("2*1/Tan(", expression.toString());
    }

    @Test
    public void insertAtTheCursorKeepsNumbersValid() {
        CalcHandler buffer = new CalcHandler(21);
        // Seeds the empty buffer. In insertAtCursor, the position counts characters from the end.
        buffer.insertFromEnd(0, "1234");
        // Position 2 from the end of "1234" is between 2 and 3.
        last.insertAtCursor(buffer, "+", 2);
        assertEquals("12+34", buffer.toString());
        last.insertAtCursor(buffer, ".", 1);
        assertEquals("12+3.4", buffer.toString());
        // Position 3 from the end falls before the 3 of "3.4", and a point there would put two
        // points in one number, so the text is unchanged.
        last.insertAtCursor(buffer, ".", 3);
        assertEquals("12+3.4", buffer.toString());
    }

    @Test
    public void deleteRemovesWholeTokensFromBothBuffers() {
        CalcHandler display = new CalcHandler(21);
        CalcHandler expression = new CalcHandler(21);
        display.insertFromEnd(0, "2πlg(");
        expression.insertFromEnd(0, "2*3.14159265358979323846log10(");
        // One deletion removes a whole token from both buffers: "lg(" on the display together with
        // "log10(" in the expression, then π together with its digits.
        CalcHandler.deleteLastToken(display, expression);
        assertEquals("2π", display.toString());
        assertEquals("2*3.14159265358979323846", expression.toString());
        CalcHandler.deleteLastToken(display, expression);
        assertEquals("2", display.toString());
        assertEquals("2", expression.toString());
    }

    @Test
    public void percentAndTrailingOperatorsAreNormalized() {
        // "%" becomes a bracketed division by 100, "×" and "÷" become "*" and "/", and a trailing
        // operator is dropped.
        assertEquals("(50/100)+1", CalcHandler.normalize("50%+1"));
        assertEquals("(20/100)*3", CalcHandler.normalize("20%×3"));
        assertEquals("7/2", CalcHandler.normalize("7÷2×"));
    }

    @Test
    public void resultsAreGroupedAndRounded() {
        Context context = RuntimeEnvironment.getApplication();
        // Groups only the integer part in threes and keeps the sign and the decimals.
        assertEquals("-1,234,567.891", CalcHandler.formatWithSeparator(context, "-1234567.891", ","));
        // Groups from the right in fours: 123456789 becomes "1 2345 6789".
        assertEquals("1 2345 6789", CalcHandler.groupByFour("123456789", " "));
        // Rounding removes the tiny error, and trailing zeros are trimmed, so 1.2500 becomes 1.25.
        assertEquals("2", last.roundAndStore(11, "2.00000000000001"));
        assertEquals("1.25", last.roundAndStore(11, "1.2500"));
        assertEquals("∞", last.roundAndStore(11, "Infinity"));
        assertEquals("-∞", last.roundAndStore(11, "-Infinity"));
        assertEquals("NaN", last.roundAndStore(11, "NaN"));
        // After the non-finite results, the value stored on last is "0".
        assertEquals("0", last.value);
    }
}
