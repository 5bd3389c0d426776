/*
 * Checks the income-tax page of FinancialActivity, which opens on it with 10000 income against a
 * 5000 threshold. Also checks the static TaxFragment.calculateTax, which returns the income left
 * after tax. Clicking a field button and then digit buttons types a new value into that field, and
 * each entry recomputes the rate, deduction and net income labels.
 */
package com.example.simplecalculate.ui.financial;

import android.os.Looper;
import android.widget.TextView;

import com.example.simplecalculate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaxFragmentTest {
    @Test
    public void taxDeductionAndNetIncomeFromTheInputs() {
        FinancialActivity activity = Robolectric.buildActivity(FinancialActivity.class).setup().get();
        // The page computes from its defaults during start-up, so the looper is drained before the
        // labels are read.
        shadowOf(Looper.getMainLooper()).idle();
        // 10000 with a 5000 threshold: 3000 at 3% and 2000 at 10%.
        assertEquals("10.00%", ((TextView) activity.findViewById(R.id.rate_tv)).getText().toString());
        assertEquals("290.00", ((TextView) activity.findViewById(R.id.deduction_tv)).getText().toString());
        assertEquals("9,710.00", ((TextView) activity.findViewById(R.id.net_income_tv)).getText().toString());
        // insurance_btn then 1,0,0,0 types 1000 into insurance, and income_btn then 4,0,0,0 types
        // 4000 into income. That leaves 4000 − 1000 = 3000 taxable.
        for (int id : new int[]{R.id.insurance_btn, R.id.btn_1, R.id.btn_0, R.id.btn_0, R.id.btn_0,
                R.id.income_btn, R.id.btn_4, R.id.btn_0, R.id.btn_0, R.id.btn_0}) {
            activity.findViewById(id).performClick();
        }
        // Taxable 3000 is below the threshold: no tax, only the insurance is deducted.
        assertEquals("0.00%", ((TextView) activity.findViewById(R.id.rate_tv)).getText().toString());
        assertEquals("1,000.00", ((TextView) activity.findViewById(R.id.deduction_tv)).getText().toString());
        assertEquals("3,000.00", ((TextView) activity.findViewById(R.id.net_income_tv)).getText().toString());
    }

    @Test
    public void tiersAddUpToTheTopBracket() {
        // calculateTax returns the net, so income minus the result is the tax. At 5000 nothing is
        // taxable. At 8000 the 3000 above the threshold all falls in the 3% tier, giving 90.
        assertEquals(0, 5000 - TaxFragment.calculateTax(5000, 5000), 1e-9);
        assertEquals(90, 8000 - TaxFragment.calculateTax(8000, 5000), 1e-9);
        assertEquals(290, 10000 - TaxFragment.calculateTax(10000, 5000), 1e-9);
        // 100000 must reach the highest tier. The asserted tax of 27590 is every full lower tier
        // plus the remainder at the top rate.
        assertEquals(27590, 100000 - TaxFragment.calculateTax(100000, 5000), 1e-9);
    }
}
