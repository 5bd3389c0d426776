/*
 * One click listener reused across several screens, where mode decides how target and extra are
 * cast. The constructor arguments must match the mode or the casts throw a ClassCastException.
 * Modes 0 and 2 delete the account at index from a view model list and dismiss the dialog. Mode 1
 * removes the account from the fragment's own list, deletes it and rebuilds the visible adapter.
 * Modes 3 and 5 forward index to a MultiHandler; mode 4 updates one display setting chosen by its
 * kind. In all three, only the button at index is left selected. Any other mode deletes a weight
 * entry on an io thread and dismisses the dialog.
 */
package com.example.simplecalculate.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import account.stats.AccountListAdapter;
import app.ui.callbacks.MultiHandler;
import theme.ThemeColors;
import model.BodyMetrics;
import util.AppUtils;
import weight.BmiEncryptionRecord;
import weight.BmiRecord;
import weight.WeightErrorHandler;
import weight.WeightOperationCallback;

import com.example.simplecalculate.data.Account;
import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.setting.DisplayOptionCallback;
import com.example.simplecalculate.ui.setting.OptionCallback;
import com.example.simplecalculate.ui.setting.SettingCalculateFragment;
import com.example.simplecalculate.ui.setting.SettingDisplayFragment;
import com.example.simplecalculate.ui.setting.SettingThemeFragment;
import com.example.simplecalculate.ui.weight.WeightChartFragment;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public final class DialogClickHandler implements View.OnClickListener {

    /**
     * Position in the list being deleted from, or in the row of option buttons.
     */
    public final int index;
    public final Object target;
    public final Object extra;

    public final int mode;

    public DialogClickHandler(Object target, int index, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        Object extra = this.extra;
        Object target = this.target;
        // mode picks how target and extra are interpreted
        switch (mode) {
            case 0:
                AccountListFragment fragment0 = (AccountListFragment) target;
                AppCompatDialog dialog0 = (AlertDialog) extra;
                List list0 = (List) fragment0.viewModel.monthTotals.getValue();
                // With no list value yet, nothing is deleted but the dialog is still dismissed.
                if (list0 != null) {
                    // get throws IndexOutOfBoundsException if index is past the end of the current
                    // list.
                    Account account0 = (Account) list0.get(index);
                    fragment0.viewModel.deleteAccount(account0);
                }
                dialog0.dismiss();
                break;
            case 1:
                FilterDataFragment fragment1 = (FilterDataFragment) target;
                AppCompatDialog dialog1 = (AlertDialog) extra;
                List list1 = fragment1.items;
                // The item leaves the local list immediately, before the view model delete, so the
                // screen updates without waiting for new data.
                Account account1 = (Account) list1.remove(index);
                if (account1 != null) {
                    fragment1.viewModel.deleteAccount(account1);
                }
                // Shows the empty message once the last item has been removed.
                fragment1.emptyText.setVisibility(list1.isEmpty() ? View.VISIBLE : View.GONE);
                int accountTagMode = fragment1.accountTagMode;
                // accountTagMode 1 rebuilds the category adapter; any other value rebuilds the
                // type adapter. The whole item list is replaced and notifyDataSetChanged redraws
                // every row.
                if (1 == accountTagMode) {
                    AccountListAdapter adapter0 = fragment1.categoryAdapter;
                    List items = fragment1.items;
                    List resolvedItems = ThemeColors.buildCategoryItems(fragment1.requireContext(), items);
                    adapter0.items = resolvedItems;
                    adapter0.notifyDataSetChanged();
                } else {
                    AccountListAdapter adapter1 = fragment1.typeAdapter;
                    List items = fragment1.items;
                    List resolvedItems = ThemeColors.buildTypeItems(fragment1.requireContext(), items);
                    adapter1.items = resolvedItems;
                    adapter1.notifyDataSetChanged();
                }
                dialog1.dismiss();
                break;
            case 2:
                AccountListFragment3 fragment3 = (AccountListFragment3) target;
                AppCompatDialog dialog3 = (AlertDialog) extra;
                List list3 = (List) fragment3.viewModel1.yearTotals.getValue();
                if (list3 != null) {
                    Account account3 = (Account) list3.get(index);
                    fragment3.viewModel1.deleteAccount(account3);
                }
                dialog3.dismiss();
                break;
            case 3:
                MultiHandler handler0 = (MultiHandler) target;
                Button[] buttons0 = (Button[]) extra;
                int i5 = SettingCalculateFragment.DEFAULT_INDEX;
                handler0.onSelected(index);
                int i6 = 0;
                // Marks only the chosen button: with index 2 and four buttons, buttons 0, 1 and 3
                // are deselected and 2 is selected; an index outside the array deselects all.
                while (i6 < buttons0.length) {
                    int i7 = i6;
                    buttons0[i6].setSelected(i6 == index);
                    i6 = i7 + 1;
                }
                break;
            case 4:
                OptionCallback holder = (OptionCallback) target;
                Button[] buttons1 = (Button[]) extra;
                int i8 = SettingDisplayFragment.DEFAULT_INDEX;
                // Fails with ClassCastException unless the OptionCallback is a
                // DisplayOptionCallback.
                DisplayOptionCallback state = (DisplayOptionCallback) holder;
                int kind = state.type;
                SettingDisplayFragment fragment4 = state.fragment;
                Dialog dialog4 = state.dialog;
                switch (kind) {
                    case 0:
                        fragment4.modeIndex = index;
                        // defaultMode is true only when the first option (index 0) is picked.
                        boolean isFirst = index == 0;
                        fragment4.defaultMode = isFirst;
                        fragment4.showOption(fragment4.modeLabel, index, 2130903048);
                        dialog4.dismiss();
                        break;
                    case 1:
                        fragment4.languageIndex = index;
                        fragment4.showOption(fragment4.languageLabel, index, 2130903050);
                        // The language is applied before the restart so the new activity starts
                        // with it.
                        AppUtils.applyLanguage(fragment4.requireContext(), fragment4.languageIndex);
                        dialog4.dismiss();
                        // restart the main screen so the change takes effect
                        Intent intent = new Intent(fragment4.requireContext(), MainActivity.class);
                        // The current activity is finished and a fresh MainActivity is started
                        // from this fragment.
                        fragment4.requireActivity().finish();
                        fragment4.startActivity(intent);
                        break;
                    case 2:
                        fragment4.formatIndex = index;
                        fragment4.showOption(fragment4.formatLabel, index, 2130903051);
                        dialog4.dismiss();
                        break;
                    default:
                        fragment4.styleIndex = index;
                        fragment4.showOption(fragment4.styleLabel, index, 2130903052);
                        dialog4.dismiss();
                        break;
                }
                // Runs after the dialog has been dismissed, and for the language kind after the
                // activity has been asked to finish.
                int j = 0;
                while (j < buttons1.length) {
                    int k = j;
                    buttons1[j].setSelected(j == index);
                    j = k + 1;
                }
                break;
            case 5:
                MultiHandler handler1 = (MultiHandler) target;
                Button[] buttons2 = (Button[]) extra;
                int i10 = SettingThemeFragment.DEFAULT_INDEX;
                handler1.onSelected(index);
                int n = 0;
                while (n < buttons2.length) {
                    int a = n;
                    buttons2[n].setSelected(n == index);
                    n = a + 1;
                }
                break;
            default:
                WeightChartFragment fragment5 = (WeightChartFragment) target;
                Dialog dialog5 = (Dialog) extra;
                WeightErrorHandler handler2 = fragment5.database;
                List list5 = fragment5.weightList;
                BodyMetrics body = (BodyMetrics) list5.get(index);
                // The entry is converted to a BmiRecord and passed to DaoCallable with operation
                // code 7 on the database target.
                BmiRecord bmiRecord = BodyMetrics.toBmiRecord(body);
                BmiEncryptionRecord encryptionRecord = (BmiEncryptionRecord) handler2.target;
                DaoCallable query = new DaoCallable(encryptionRecord, 7, bmiRecord);
                // run the query off the main thread and report back to the chart
                Completable.fromCallable(query).subscribeOn(Schedulers.io()).subscribe(new WeightOperationCallback(fragment5, 0));
                // The dialog closes at once; the result of the delete arrives later through
                // WeightOperationCallback.
                dialog5.dismiss();
                break;
        }
    }
}
