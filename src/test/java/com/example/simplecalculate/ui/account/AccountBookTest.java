/*
 * Drives the account book end to end inside Robolectric, acting as a user would: clicking keypad
 * buttons, filling the entry sheet and dialogs, and idling the main looper after each step so the
 * clicks take effect. current() reads the primary fragment of the activity's navigation host to
 * tell which screen is showing. The ledger is checked straight from the dataAccount table through
 * AccountDaoProvider, with the query run on its own executor thread. Saves and list updates are
 * asynchronous, so the tests poll with Await.until. freshDevice resets the shared singletons
 * before each test, and unlocked() is the usual first step, setting and then entering the PIN
 * 123456.
 */
package com.example.simplecalculate.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.navigation.fragment.NavHostFragment;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.Account;
import com.example.simplecalculate.data.AccountDaoProvider;
import com.example.simplecalculate.data.DataAccountDatabase;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Await;

import java.util.List;

import keystore.AndroidKeyStoreProvider;

/** The account book through its screens: lock, host, entry sheet, lists, detail, statistics, summary, filter, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {
    @BeforeClass
    public static void keystore() {
        // The keystore provider is installed once for the class, before any activity starts, so
        // code that uses the Android keystore can run under Robolectric.
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void freshDevice() throws Exception {
        // Each test is a new install: no stored PIN or config, an empty ledger (the view-model
        // factory and the singletons otherwise keep the first test's application).
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        // setAccessible lets the reflective write pass the field's access check; once the field is
        // cleared, the next lookup builds a factory bound to the current test's application.
        factory.setAccessible(true);
        factory.set(null, null);
        SecurePrefs.instance = null;
        // The old database is closed before its reference is dropped, so its connection is
        // released; if no instance is open yet, there is nothing to close.
        if (DataAccountDatabase.instance != null) {
            DataAccountDatabase.instance.close();
            DataAccountDatabase.instance = null;
        }
    }

    static Fragment current(AccountsActivity activity) {
        // Tests compare the class of this primary navigation fragment to learn which screen
        // navigation has reached.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.account_nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void type(AccountsActivity activity, String digits) {
        for (char d : digits.toCharArray()) {
            // Each character d clicks the view whose id name is number_d, found at runtime; for
            // example, "12" clicks number_1 and then number_2. Callers pass only the digits 0 to
            // 9.
            activity.findViewById(activity.getResources().getIdentifier("number_" + d, "id", activity.getPackageName())).performClick();
        }
        // Idling once after all the digits lets the work those clicks posted run before the caller
        // checks the screen.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the book, sets the PIN 123456 on the first-start dialog and unlocks it. */
    static AccountsActivity unlocked(ActivityController<AccountsActivity> controller) {
        AccountsActivity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        // On the first start a dialog asks for the new PIN twice; both fields get the same value
        // so it is accepted, and the same six digits then unlock the keypad.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.number_et)).setText("123456");
        ((EditText) dialog.findViewById(R.id.confirm_et)).setText("123456");
        dialog.findViewById(R.id.confirm_btn).performClick();
        type(activity, "123456");
        return activity;
    }

    static <T extends Fragment> T page(Fragment host, Class<T> type) {
        // Pages of a ViewPager can be added later, so this waits until a child fragment of the
        // requested type exists and returns the first match; the throw is reached only if it
        // disappears between the wait and the loop.
        Await.until(() -> host.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError();
    }

    static List<Account> rows(AccountsActivity activity) {
        AccountDaoProvider provider = new AccountDaoProvider(activity);
        return (List<Account>) waitResult(() -> {
            java.util.ArrayList<Account> list = new java.util.ArrayList<>();
            // A type_tag of 1 maps to isEntry true. The tests show an expense entered as -12.5
            // read back as money 1250 with isEntry true, and an income row read back with isEntry
            // false.
            try (Cursor c = provider.dao.database.query("SELECT money, type_tag, type_detail, remark FROM dataAccount ORDER BY uid", null)) {
                while (c.moveToNext()) {
                    Account a = new Account();
                    a.money = c.getLong(0);
                    a.isEntry = c.getInt(1) == 1;
                    a.typeDetail = c.getString(2);
                    a.remark = c.getString(3);
                    list.add(a);
                }
            }
            return list;
        });
    }

    static Object waitResult(java.util.concurrent.Callable<Object> query) {
        try {
            // Each call makes a new single-thread executor and blocks on its result; a failure
            // inside the query comes back wrapped and is rethrown unchecked, so lambdas passed to
            // Await.until can call it.
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Adds one record through the bottom bar's entry sheet. */
    static void add(AccountsActivity activity, String amount, String remark) {
        // Type 0 and subtype 0 pick the first item in each picker.
        add(activity, amount, remark, 0, 0);
    }

    static void add(AccountsActivity activity, String amount, String remark, int type, int subtype) {
        // btn_page4 opens the entry sheet as the dialog fragment tagged account_dialog; idling
        // lets that fragment transaction commit before the lookup.
        activity.findViewById(R.id.btn_page4).performClick();
        ShadowLooper.idleMainLooper();
        AccountEditDialog sheet = (AccountEditDialog) activity.getSupportFragmentManager().findFragmentByTag("account_dialog");
        // The sheet's fields live in its Dialog, not in the activity's views, so they are looked
        // up there.
        Dialog dialog = sheet.getDialog();
        ((EditText) dialog.findViewById(R.id.editText_money)).setText(amount);
        sheet.accountTypeSpinner.setSelectedIndex(type);
        // The subtype list is refilled for the chosen type only when the type is below 4 and the
        // amount is negative; otherwise the subtype picker is left as it is.
        if (type < 4 && amount.startsWith("-")) {
            sheet.subTypeSpinner_updateContent(sheet.subTypeSpinner, type);
            sheet.subTypeSpinner.setSelectedIndex(subtype);
        }
        ((EditText) dialog.findViewById(R.id.edittext_remark)).setText(remark);
        // Confirming saves the record, but the insert may finish later, which is why callers wait
        // on rows().
        dialog.findViewById(R.id.button_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstStartSetsPinThenUnlocksAndTabsSwitch() {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        // After unlocking, the expense screen shows first; btn_page2 and btn_page3 switch to
        // income and settings.
        assertEquals(ExpenseFragment.class, current(activity).getClass());
        activity.findViewById(R.id.btn_page2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(IncomeFragment.class, current(activity).getClass());
        activity.findViewById(R.id.btn_page3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ConfigFragment.class, current(activity).getClass());
    }

    @Test
    public void digitsAfterTheFirstPinDialogIsCancelledAreIgnored() {
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Cancelling the first-start PIN dialog leaves no PIN set, so a digit typed afterwards
        // changes nothing and the lock screen stays.
        ShadowDialog.getLatestDialog().cancel();
        type(activity, "1");
        assertEquals(PassWordFragment.class, current(activity).getClass());
    }

    @Test
    public void entrySheetSavesAnExpenseShownInTheList() {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        add(activity, "-12.5", "lunch");
        Await.until(() -> rows(activity).size() == 1);
        Account saved = rows(activity).get(0);
        // -12.5 is stored as 1250, and the default type and subtype give typeDetail "101".
        assertEquals(1250, saved.money);
        assertTrue(saved.isEntry);
        assertEquals("101", saved.typeDetail);
        assertEquals("lunch", saved.remark);

        ExpenseFragment expense = (ExpenseFragment) current(activity);
        // Page 1 of the expense ViewPager holds the list, and once loaded its adapter shows the
        // one saved record.
        expense.viewPager.setCurrentItem(1, false);
        AccountListFragment list = page(expense, AccountListFragment.class);
        Await.until(() -> list.adapter != null && list.adapter.getItemCount() == 1);
    }

    @Test
    public void incomeRowIsDeletedAfterConfirming() {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        add(activity, "30", "salary");
        Await.until(() -> rows(activity).size() == 1);
        // A positive amount is saved as an income row, with isEntry false.
        assertFalse(rows(activity).get(0).isEntry);
        activity.findViewById(R.id.btn_page2).performClick();
        ShadowLooper.idleMainLooper();
        IncomeFragment income = (IncomeFragment) current(activity);
        income.viewPager.setCurrentItem(1, false);
        AccountListFragment3 list = page(income, AccountListFragment3.class);
        // The test also waits for a laid-out row view, not just the adapter count, because the
        // long click below needs that view.
        Await.until(() -> list.adapter.getItemCount() == 1 && list.recyclerView.getChildCount() == 1);

        // A long press on the row's content asks for confirmation; alert_ok_btn confirms, and both
        // the table and the list then become empty.
        list.recyclerView.getChildAt(0).findViewById(R.id.bill_content).performLongClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok_btn).performClick();
        Await.until(() -> rows(activity).isEmpty() && list.adapter.getItemCount() == 0);
    }

    @Test
    public void entrySheetPicksAnIncomeTypeOtherThanTheFirst() {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        activity.findViewById(R.id.btn_page4).performClick();
        ShadowLooper.idleMainLooper();
        AccountEditDialog sheet = (AccountEditDialog) activity.getSupportFragmentManager().findFragmentByTag("account_dialog");
        sheet.accountTypeSpinner.performClick();
        // Choosing item 2 from the type picker's popup sets accountType to 2 and shows the third
        // label of picker_account_0 on the spinner.
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        assertEquals(2, sheet.accountType);
        assertEquals(activity.getResources().getStringArray(R.array.picker_account_0)[2], sheet.accountTypeSpinner.getText().toString());
    }

    @Test
    public void detailSavesTheEditedAmountAndPickedDate() throws Exception {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        add(activity, "-8", "bus");
        DetailFragment detail = openDetail(activity);
        // The stored 800 hundredths show up in the detail field as -8.00: negative, as an expense,
        // with two decimals.
        assertEquals("-8.00", detail.amountInput.getText().toString());

        detail.amountInput.setText("-20.25");
        java.util.Date picked = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2023-02-03 04:05");
        // The picker's selection listener is called directly with the chosen date, as a pick on
        // the wheel would call it.
        detail.datePickerDialog.mPickerOptions.timeSelectListener.onDateTimeSelected(picked);
        detail.requireView().findViewById(R.id.button_save).performClick();
        // -20.25 is saved as 2025; the picked time is then read back from String_time.
        Await.until(() -> rows(activity).get(0).money == 2025);
        String time = (String) waitResult(() -> {
            try (Cursor c = new AccountDaoProvider(activity).dao.database.query("SELECT String_time FROM dataAccount", null)) {
                c.moveToFirst();
                return c.getString(0);
            }
        });
        // The stored time is an ISO-8601 string ending in Z, with the hour and minute that were
        // picked and zero seconds.
        assertEquals("2023-02-03T04:05:00Z", time);

        // Idling lets the main-thread work posted by the save finish before the detail screen is
        // opened again.
        ShadowLooper.idleMainLooper();
        DetailFragment again = openDetail(activity);
        // A lone dot is not a valid amount: saving shows the format-error toast and the stored
        // money stays 2025.
        again.amountInput.setText(".");
        again.requireView().findViewById(R.id.button_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("金额格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(2025, rows(activity).get(0).money);
    }

    /** Opens the detail screen of the only expense, from the expense list page. */
    static DetailFragment openDetail(AccountsActivity activity) {
        ExpenseFragment expense = (ExpenseFragment) current(activity);
        expense.viewPager.setCurrentItem(1, false);
        AccountListFragment list = page(expense, AccountListFragment.class);
        Await.until(() -> list.recyclerView != null && list.recyclerView.getChildCount() == 1);
        // Clicking swipe_menu on the only row makes DetailFragment the current screen.
        list.recyclerView.getChildAt(0).findViewById(R.id.swipe_menu).performClick();
        ShadowLooper.idleMainLooper();
        return (DetailFragment) current(activity);
    }

    @Test
    public void expenseStatisticsSumEachGroupAndTheMonth() {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        add(activity, "-10", "a", 0, 0);
        add(activity, "-5", "b", 0, 1);
        add(activity, "-2", "c", 1, 0);
        Await.until(() -> rows(activity).size() == 3);
        // Type 1 with subtype 0 gives typeDetail "111", where type 0 with subtype 0 gave "101".
        assertEquals("111", rows(activity).get(2).typeDetail);
        AccountListFragment2 stats = page(current(activity), AccountListFragment2.class);
        TextView total = stats.requireView().findViewById(R.id.tv_balance_total);
        // firstTotal is 1500 from the two type-0 records (10 + 5) and secondTotal is 200 from the
        // type-1 record. The single entry totals 1700 hundredths, which the balance view shows as
        // -17.
        Await.until(() -> stats.summary.entries != null && stats.summary.entries.size() == 1 && stats.summary.firstTotal == 1500
                && stats.summary.secondTotal == 200 && "-17".equals(total.getText().toString()));
        assertEquals(1700, ((atanInverseButton.MenuEntry) stats.summary.entries.get(0)).total);
    }

    @Test
    public void summaryShowsTheMonthAndItsBalance() {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        add(activity, "30", "fund", 2, 0);
        add(activity, "-12", "food");
        Await.until(() -> rows(activity).size() == 2);
        activity.findViewById(R.id.btn_page1).performClick();
        ShadowLooper.idleMainLooper();
        SummaryFragment summary = (SummaryFragment) current(activity);
        // The balance is the income of 30 minus the expense of 12, shown as 18.0, with a single
        // month key in balanceMap; the type-2 income appears in subsidyText as Financing 30.
        Await.until(() -> summary.accountAdapter.getItemCount() == 2 && summary.balanceMap.size() == 1
                && "18.0".equals(summary.balanceText.getText().toString()));
        assertEquals(18f, (Float) summary.balanceMap.values().iterator().next(), 0.001);
        assertEquals("Financing 30", summary.subsidyText.getText().toString());
    }

    @Test
    public void summaryRowButtonsAreIgnoredLikeItsTaps() {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        add(activity, "-12", "food");
        Await.until(() -> rows(activity).size() == 1);
        activity.findViewById(R.id.btn_page1).performClick();
        ShadowLooper.idleMainLooper();
        SummaryFragment summary = (SummaryFragment) current(activity);
        Await.until(() -> summary.recyclerView.getChildCount() == 1);
        // On the summary list the delete button has no effect: the row stays both in the table and
        // in the adapter.
        summary.recyclerView.getChildAt(0).findViewById(R.id.swipe_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows(activity).size());
        assertEquals(1, summary.accountAdapter.getItemCount());
    }


    @Test
    public void tabPagesAreKeptForTheNextStart() {
        ActivityController<AccountsActivity> controller = Robolectric.buildActivity(AccountsActivity.class);
        AccountsActivity activity = unlocked(controller);
        ((ExpenseFragment) current(activity)).viewPager.setCurrentItem(1, false);
        activity.findViewById(R.id.btn_page2).performClick();
        ShadowLooper.idleMainLooper();
        ((IncomeFragment) current(activity)).viewPager.setCurrentItem(1, false);
        // Destroying this activity and building a new one acts as the next start; the pages chosen
        // before are expected back after unlocking.
        controller.pause().stop().destroy();

        AccountsActivity again = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The PIN set on the first run is still stored, so no first-start dialog appears and
        // typing it unlocks the book.
        type(again, "123456");
        assertEquals(1, ((ExpenseFragment) current(again)).viewPager.getCurrentItem());
        again.findViewById(R.id.btn_page2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((IncomeFragment) current(again)).viewPager.getCurrentItem());
    }

    @Test
    public void filterOpensOneDayOfExpensesAndDeletesOne() {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        add(activity, "-10", "a");
        add(activity, "-4", "b");
        Await.until(() -> rows(activity).size() == 2);
        AccountListFragment2 stats = page(current(activity), AccountListFragment2.class);
        Await.until(() -> stats.recyclerView.getChildCount() == 2);
        View month = stats.recyclerView.getChildAt(1);
        // Clicking the month row expands a list of days, here just one; clicking that day opens
        // FilterDataFragment showing that day's two expenses.
        month.findViewById(R.id.stats_month_click).performClick();
        RecyclerView days = month.findViewById(R.id.stats_month_list);
        Await.until(() -> days.getChildCount() == 1);
        days.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        FilterDataFragment filter = (FilterDataFragment) current(activity);
        Await.until(() -> filter.items.size() == 2 && filter.recyclerView.getChildCount() == 2);
        // Because there are items, the empty-state text is hidden.
        assertEquals(View.GONE, filter.requireView().findViewById(R.id.empty_tv).getVisibility());

        filter.recyclerView.getChildAt(0).findViewById(R.id.swipe_delete).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Await.until(() -> rows(activity).size() == 1 && filter.items.size() == 1);
    }

    static ConfigFragment settings(AccountsActivity activity) {
        activity.findViewById(R.id.btn_page3).performClick();
        ShadowLooper.idleMainLooper();
        return (ConfigFragment) current(activity);
    }

    @Test
    public void changedPinLocksTheBookAgain() {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        // Changing the PIN requires the old one. After confirming, the book locks at once, the old
        // PIN no longer opens it, and the new one returns to settings.
        settings(activity).requireView().findViewById(R.id.password_button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.set_old_password_et)).setText("123456");
        ((EditText) dialog.findViewById(R.id.set_new_password_et)).setText("654321");
        ((EditText) dialog.findViewById(R.id.set_confirm_password_et)).setText("654321");
        dialog.findViewById(R.id.set_confirm_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PassWordFragment.class, current(activity).getClass());
        type(activity, "123456");
        assertEquals(PassWordFragment.class, current(activity).getClass());
        type(activity, "654321");
        assertEquals(ConfigFragment.class, current(activity).getClass());
    }

    @Test
    public void clearingTheLedgerNeedsThePin() {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        add(activity, "-3", "tea");
        Await.until(() -> rows(activity).size() == 1);
        ConfigFragment config = settings(activity);
        config.requireView().findViewById(R.id.clear_button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.verify_password_et)).setText("111111");
        dialog.findViewById(R.id.verify_ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows(activity).size());
        ((EditText) dialog.findViewById(R.id.verify_password_et)).setText("123456");
        dialog.findViewById(R.id.verify_ok_btn).performClick();
        Await.until(() -> rows(activity).isEmpty());
    }

    @Test
    public void exportWritesTheLedgerSheetInTheChosenUnit() throws Exception {
        AccountsActivity activity = unlocked(Robolectric.buildActivity(AccountsActivity.class));
        ConfigFragment config = settings(activity);
        // Item 1 of the unit spinner is chosen before the record is added, and the exported row
        // then carries USD in column 4.
        config.spinner.performClick();
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        add(activity, "-12.34", "book");
        Await.until(() -> rows(activity).size() == 1);
        config.requireView().findViewById(R.id.export_button).performClick();
        java.io.File file = new java.io.File(activity.getExternalFilesDir(null),
                "ledger_" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + ".xls");
        Await.until(() -> file.getPath().equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        try (org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(file))) {
            // Row 1 of the first sheet holds the record: the amount 12.34 without its sign in
            // column 3, the unit in column 4 and the remark in column 5.
            org.apache.poi.ss.usermodel.Row row = book.getSheetAt(0).getRow(1);
            assertEquals(12.34, row.getCell(3).getNumericCellValue(), 0.001);
            assertEquals("USD", row.getCell(4).getStringCellValue());
            assertEquals("book", row.getCell(5).getStringCellValue());
        }
    }


    @Test
    public void forgottenPinIsSetAgainAfterTheDeviceCredential() {
        ActivityController<AccountsActivity> controller = Robolectric.buildActivity(AccountsActivity.class);
        AccountsActivity activity = unlocked(controller);
        // The first activity is destroyed once the PIN is set, so the next one starts at the lock
        // screen with that PIN stored.
        controller.pause().stop().destroy();

        AccountsActivity again = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The device is reported as secure, and after six wrong PINs the forget-password link
        // becomes visible.
        org.robolectric.Shadows.shadowOf(again.getSystemService(android.app.KeyguardManager.class)).setIsDeviceSecure(true);
        for (int i = 0; i < 6; i++) {
            type(again, "000000");
        }
        View forget = again.findViewById(R.id.forget_password_tv);
        assertEquals(View.VISIBLE, forget.getVisibility());
        forget.performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(again);
        // Delivering RESULT_OK to the credential activity the link started counts as a passed
        // device check; the book then asks for a new PIN, and 111111 unlocks it.
        shadow.receiveResult(shadow.getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.number_et)).setText("111111");
        ((EditText) dialog.findViewById(R.id.confirm_et)).setText("111111");
        dialog.findViewById(R.id.confirm_btn).performClick();
        type(again, "111111");
        assertEquals(ExpenseFragment.class, current(again).getClass());
    }

    @Test
    public void wrongPinsLockTheBook() {
        ActivityController<AccountsActivity> controller = Robolectric.buildActivity(AccountsActivity.class);
        AccountsActivity activity = unlocked(controller);
        // After forgetPwdSwitch is toggled in settings and the app restarts, six wrong PINs lock
        // the book: the forget link stays hidden, the hint shows the lock message and lockState is
        // 1.
        settings(activity).forgetPwdSwitch.performClick();
        controller.pause().stop().destroy();
        AccountsActivity again = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 6; i++) {
            type(again, "000000");
        }
        assertEquals(View.GONE, again.findViewById(R.id.forget_password_tv).getVisibility());
        TextView hint = again.findViewById(R.id.note_tv);
        assertTrue(hint.getText().toString().startsWith("Locked, try again in"));
        assertEquals(1, ((PassWordFragment) current(again)).lockState.getLockState());
        // While the book is locked, even the right PIN is refused and the lock screen stays.
        type(again, "123456");
        assertEquals(PassWordFragment.class, current(again).getClass());
    }
}
