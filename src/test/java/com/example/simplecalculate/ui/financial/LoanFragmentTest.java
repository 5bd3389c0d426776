/*
 * Robolectric tests that drive the loan calculator screen inside FinancialActivity through its
 * keypad, its repayment-method switch, its type and term picker and its monthly schedule list.
 * Tests check the formatted text on screen. Each test starts from a two-million commercial loan
 * over thirty years, chosen by the static CodeConfig indices set in openLoan. A test that changes
 * those indices must pause and resume the controller so that the fragment reads them again. Every
 * click is followed by idling the main looper, so that posted UI and navigation work finishes
 * before the test asserts.
 */
package com.example.simplecalculate.ui.financial;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanFragmentTest {
    /**
     * Kept so that tests can replay lifecycle steps such as pause and resume on the same activity.
     */
    private ActivityController<FinancialActivity> controller;
    private FinancialActivity activity;

    @Before
    public void openLoan() {
        // CodeConfig fields are static and outlive a single test, so they are reset here before
        // the activity reads them.
        CodeConfig.loanTypeIndex = 0;
        CodeConfig.loanTermIndex = 29;
        // The fragmentId extra carries a resource id as a string, which selects the loan
        // destination instead of the default page.
        controller = Robolectric.buildActivity(FinancialActivity.class,
                new Intent().putExtra("fragmentId", String.valueOf(R.id.loanFragment))).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The host looked up here is nav_host_fragment_more, and its controller reports which
     * destination is showing.
     */
    private NavController nav() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_more)).getNavController();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks run in the order given, and the looper idles only once after the last one.
     */
    private void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mortgageOnTheKeypadAndByRepaymentMethod() {
        // 2,000,000 at 4.9% over 30 years in equal instalments.
        assertEquals("10,614.53", text(R.id.firstMonthPaymentText));
        // Total interest plus the 2,000,000 principal gives the 3,821,232.39 total that the
        // schedule screen shows.
        assertEquals("1,821,232.39", text(R.id.totalInterestText));
        press(R.id.button1, R.id.button0, R.id.button0, R.id.button0);
        // The amount is in units of ten thousand, so typing 1000 means 10,000,000, five times the
        // default, and the instalment rises about fivefold.
        assertEquals("1,000", text(R.id.businessAmountValue));
        assertEquals("53,072.67", text(R.id.firstMonthPaymentText));
        // A long press on backspace clears the amount, so typing 200 next brings back the
        // 2,000,000 default.
        activity.findViewById(R.id.buttonBackspace).performLongClick();
        press(R.id.button2, R.id.button0, R.id.button0);
        press(R.id.equalPrincipal);
        assertEquals(activity.getString(R.string.loan_benjin_beijin), text(R.id.monthlyPaymentTypeText));
        // Equal principal gives 2,000,000 / 360 = 5,555.56 of principal, plus a first month's
        // interest of 2,000,000 × 0.049 / 12 = 8,166.67.
        assertEquals("13,722.22", text(R.id.firstMonthPaymentText));
        // Interest under equal principal is 8,166.67 × 361 / 2 = 1,474,083.33, which is less than
        // under equal instalments.
        assertEquals("1,474,083.33", text(R.id.totalInterestText));
    }

    @Test
    public void typeAndTermFromThePickerReachTheScreen() {
        press(R.id.termDisplay);
        // Tapping the term opens a separate activity instead of a dialog, so the test reads the
        // started intent rather than any view.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(DataSelectDialog.class.getName(), picker.getComponent().getClassName());
        assertEquals(20, picker.getIntExtra("index_Pager", 0));
        assertEquals(34, picker.getStringArrayListExtra("list_data").size());
        // What the picker's confirm stores: combined loan over 10 years.
        CodeConfig.loanTypeIndex = 2;
        CodeConfig.loanTermIndex = 9;
        // Pausing and resuming is what makes the fragment pick up the new static indices, as it
        // would when returning from the picker.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.loan_commercial_fund), text(R.id.loanTypeDisplay));
        assertEquals("10" + activity.getString(R.string.year), text(R.id.termDisplay));
        // The fund amount field is shown only for the combined loan type.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fundAmountValue).getVisibility());
        // 2,000,000 at 4.9% plus 2,000,000 at 3.25% over 120 months.
        assertEquals("40,659.28", text(R.id.firstMonthPaymentText));
        // Back on the loan page finishes the hosting activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCombinedLoanWhoseBusinessPartIsClearedListsNoOldRows() {
        CodeConfig.loanTypeIndex = 2;
        CodeConfig.loanTermIndex = 9;
        controller.pause().resume();
        // Clearing the amount leaves only the fund part of the combined loan.
        activity.findViewById(R.id.buttonBackspace).performLongClick();
        press(R.id.contentLayout);
        // The schedule opened with an empty business part has no rows.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_loan_detail_list)).getAdapter().getItemCount());
    }

    @Test
    public void scheduleListsEveryMonthWithTheTotals() {
        press(R.id.contentLayout);
        assertEquals(R.id.LoanListFragment, nav().getCurrentDestination().getId());
        RecyclerView list = activity.findViewById(R.id.rv_loan_detail_list);
        // Thirty years of monthly payments give 360 rows, one per month.
        assertEquals(360, list.getAdapter().getItemCount());
        assertEquals("200万元", text(R.id.tvLoanAmount));
        assertEquals("10,614.53", text(R.id.tv_total_amount5));
        assertEquals("3,821,232.39", text(R.id.tv_total_amount1));
        assertEquals("30年", text(R.id.tvLoanTerm));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's up arrow is an ImageButton child that has no id, so it is found by type.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.loanFragment, nav().getCurrentDestination().getId());
        press(R.id.button5);
        // After returning, the first key replaces the amount instead of appending to 200.
        assertEquals("5", text(R.id.businessAmountValue));
    }
}
