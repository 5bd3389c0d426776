/*
 * Sets up a full MainActivity only so that its evaluator can be called on a CalcHandler filled
 * with a typed expression. The tests cover precedence, rounding, percent, word-form bitwise
 * operators, shifts, angle-dependent functions and factorial, and the exceptions raised for
 * invalid input.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Context;

import androidx.startup.InitializationProvider;

import app.calc.CalcHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** The evaluator behind the live result and "=": MainActivity.evaluateExpression. */
@RunWith(RobolectricTestRunner.class)
public class EvaluatorTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Runs the androidx.startup initializers first, so components they set up, such as
        // WorkManager, exist when MainActivity is created.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Turns the first-run guide off, committing synchronously, so the activity reads it on
        // create and does not launch the guide.
        RuntimeEnvironment.getApplication().getSharedPreferences("main_parameter", Context.MODE_PRIVATE).edit()
                .putBoolean("guideEnable4", false).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String eval(String expression) {
        CalcHandler buffer = new CalcHandler(21);
        // The whole expression goes in as one string at position 0, so no key presses are
        // involved.
        buffer.insertFromEnd(0, expression);
        return activity.evaluateExpression(buffer);
    }

    @Test
    public void arithmeticKeepsPrecedenceSignsAndPercent() {
        assertEquals("14", eval("2+3*4"));
        assertEquals("3", eval("8-3-2"));
        // Division is rounded to 11 decimal places: 2/3 gives 0.66666666667.
        assertEquals("0.66666666667", eval("2/3"));
        assertEquals("-10", eval("-5*2"));
        assertEquals("-6", eval("3*-2"));
        // Percent divides by 100 before the multiplication: 50% × 8 = 0.5 × 8 = 4.
        assertEquals("4", eval("50%×8"));
        assertEquals("0.3", eval("0.1+0.2"));
    }

    @Test
    public void bitwiseWordsAndShifts() {
        // 12 AND 10 is 1100 & 1010 = 1000, that is 8; OR and XOR below work bit by bit the same
        // way.
        assertEquals("8", eval("12AND10"));
        assertEquals("15", eval("12OR3"));
        assertEquals("6", eval("12XOR10"));
        // NOT is two's-complement inversion: ~5 = -6.
        assertEquals("-6", eval("NOT5"));
        assertEquals("16", eval("1<<4"));
        assertEquals("4", eval("5ANDNOT3"));
        // ANDNOT is a & ~b: 5 & ~3 = 101 & …100 = 4, and -5 (…11011) & ~3 (…11100) = …11000 = -8.
        assertEquals("-8", eval("-5ANDNOT3"));
    }

    @Test
    public void functionsFollowTheAngleModeAndFactorial() {
        // Sin(30) = 0.5 and Atan(1) = 45 are degree results for the capitalised functions, while
        // lowercase tan of π/4 read in radians gives 1.
        assertEquals("0.5", eval("Sin(30)"));
        assertEquals("45", eval("Atan(1)"));
        assertEquals("1", eval("tan(0.78539816339745)"));
        assertEquals("4", eval("sqrt(16)"));
        assertEquals("3", eval("log10(1000)"));
        assertEquals("1024", eval("2^(10)"));
        assertEquals("120", eval("5!"));
        // Factorial of a non-integer throws IllegalArgumentException, and Tan(90), undefined in
        // degrees, throws ArithmeticException.
        assertThrows(IllegalArgumentException.class, () -> eval("2.5!"));
        assertThrows(ArithmeticException.class, () -> eval("Tan(90)"));
    }
}
