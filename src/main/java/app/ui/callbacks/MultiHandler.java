package app.ui.callbacks;

import N.s0_2;
import N.u0_2;
import N.v_2;

import utils.AppUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.E_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.simplecalculate.ui.account.DetailFragment;
import com.example.simplecalculate.ui.account.AccountListFragment;
import com.example.simplecalculate.ui.account.AccountListFragment3;
import com.example.simplecalculate.ui.account.PassWordFragment;
import com.example.simplecalculate.ui.account.AccountEditDialog;
import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.date.TextSetterTask;
import com.example.simplecalculate.ui.date.DateEditDialog;
import com.example.simplecalculate.ui.financial.LoanDetailFragment;
import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;
import com.example.simplecalculate.ui.history.HistoryFragment;
import com.example.simplecalculate.ui.setting.SettingCalculateFragment;
import com.example.simplecalculate.ui.setting.SettingThemeFragment;

import d3.f_2;

import datepicker.DateCallback;
import datepicker.DateSelectListener;

import f0.A_2;
import f0.p_2;

import format.DisplayHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import account.stats.AccountListAdapter;

import selection.OnItemClickListener;

/**
 * Same pattern as MultiListener, with a third object, extra, cast per branch as well.
 */
public final class MultiHandler implements OnItemClickListener, DateSelectListener, E_2,
        v_2, DateCallback {
    public final int kind;
    public final Object target;
    public final Object extra;

    public MultiHandler(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * i must be a valid index into the branch's string array, or getStringArray(...)[i] throws.
     * The dialog is dismissed after every pick.
     */
    public final void onSelected(int i) {
        switch (kind) {
            case 11: {
                SettingCalculateFragment fragment1 = (SettingCalculateFragment) target;
                Dialog dialog1 = (AlertDialog) extra;
                fragment1.selectedIndex = i;
                TextView selectedText = fragment1.selectedText;
                if (selectedText != null) {
                    selectedText.setText(fragment1.getResources().getStringArray(2130903054)[i]);
                }
                dialog1.dismiss();
                return;
            }
            default: {
                SettingThemeFragment fragment = (SettingThemeFragment) target;
                Dialog dialog = (AlertDialog) extra;
                // 0：浅色，1：深色，2：跟随系统
                int mode = 1;
                if (i != 0) {
                    if (i == 1) {
                        AppCompatDelegate.setDefaultNightMode(2);
                    } else if (i == 2) {
                        mode = -1;
                        AppCompatDelegate.setDefaultNightMode(mode);
                    }
                } else {
                    AppCompatDelegate.setDefaultNightMode(mode);
                }
                fragment.selectedTheme = i;
                TextView selectedText = fragment.themeNameLabel;
                if (selectedText != null) {
                    selectedText.setText(fragment.getResources().getStringArray(2130903053)[i]);
                }
                dialog.dismiss();
                return;
            }
        }
    }

    @Override
    public final void onDateTimeSelected(Date date) {
        DetailFragment fragment = (DetailFragment) target;
        TextView button = (Button) extra;
        // The full Date is kept; the button shows it only to the minute.
        fragment.recordDate = date;
        button.setText(com.bumptech.glide.d_2.y(AppUtils.isChineseLocale(fragment.requireContext())
                ? "yyyy年MM月dd日 HH:mm" : "yyyy-MM-dd HH:mm", date));
    }

    /**
     * Registers a table observer and ties its removal to the emitter's lifetime.
     */
    public final void bindEmitter(n3.b_2 emitter) {
        final String[] tableNames = (String[]) target;
        A_2 database = (A_2) extra;
        // 注册表变化观察者
        final p_2 observer = new p_2(tableNames, emitter);
        database.e.a(observer);

        // 取消订阅时移除观察者
        DispatchRunnable dispatchRunnable = new DispatchRunnable(database, observer);
        e3.e_2 disposable = new e3.a_2(0, dispatchRunnable);
        // Compare-and-set loop. If the emitter is already DISPOSED, the new disposable is released
        // at once so the observer does not leak. Otherwise it replaces the old resource, which is
        // then released.
        outer:
        while (true) {
            e3.c_2 oldResource = (e3.c_2) emitter.get();
            if (oldResource == h3.a_2.DISPOSED) {
                // 已取消订阅，直接释放
                disposable.d();
                break;
            }
            do {
                if (emitter.compareAndSet(oldResource, disposable)) {
                    // 替换成功，释放旧的资源
                    if (oldResource != null) {
                        oldResource.d();
                    }
                    break outer;
                }
            } while (emitter.get() == oldResource);
        }

        // 发出一次初始通知
        final Object value = QueryObservables.LOCK;
        // One item is pushed at once, so downstream gets a first value without waiting for a table
        // change.
        if (!emitter.a()) {
            ((f_2) emitter.i).e(value);
        }
    }

    @Override
    public final void onDateSelected(Date date) {
        Fragment dialog = (DateEditDialog) target;
        TextView[] views = (TextView[]) extra;
        String text = com.bumptech.glide.d_2.y("yyyy年MM月dd日", date);
        Context context = dialog.requireContext();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Appends the day label computed from the same date, with a space between.
        String fullText = text + " " + DisplayHelper.dayLabel(context, calendar);
        views[0].post(new TextSetterTask(views, fullText, 0));
    }

    @Override
    public final void onItemClick(int i) {
        AccountEditDialog dialog = (AccountEditDialog) target;
        NiceSpinner accountTypeSpinner = (NiceSpinner) extra;
        dialog.typeIndex = i;
        // The sub-type spinner is shown only for account type 1 with a category other than 4. Type
        // 0 resets the sub-type to index 0 instead of repopulating it.
        dialog.subTypeSpinner.setVisibility(accountTypeSpinner.getSelectedIndex() == 1
                && dialog.categorySpinner.getSelectedIndex() != 4 ? 0 : 8);
        if (accountTypeSpinner.getSelectedIndex() == 0) {
            dialog.subTypeSpinner.setSelectedIndex(0);
        } else {
            dialog.populateSubTypes(dialog.subTypeSpinner, i);
        }
    }

    @Override
    public final void h(Object o) {
        switch (kind) {
            case 3: {
                AccountListFragment fragment1 = (AccountListFragment) target;
                View emptyViewNoData = (TextView) extra;
                List accounts = (List) o;
                AccountListAdapter adapter = fragment1.adapter;
                adapter.items = DisplayHelper.buildAccountRows(fragment1.requireContext(), accounts);
                adapter.d();
                fragment1.adapter.d();
                emptyViewNoData.setVisibility(fragment1.adapter.a() == 0 ? 0 : 8);
                // With more than one row and no pending restore, the list jumps to position
                // accounts.size()-1. Setting savedPosition to -1 keeps the restore branch below
                // from firing.
                if (accounts.size() > 1 && !fragment1.restoreScroll) {
                    fragment1.recyclerView.c0(accounts.size() - 1);
                    fragment1.savedPosition = -1;
                }
                // The saved scroll position is restored once; restoreScroll is cleared afterwards.
                // It needs a layout manager, a nonzero scrollMode and a non-negative position.
                if (fragment1.recyclerView.getLayoutManager() != null && fragment1.scrollMode != 0
                        && fragment1.savedPosition >= 0 && fragment1.restoreScroll) {
                    ((LinearLayoutManager) fragment1.recyclerView.getLayoutManager()).g1(fragment1.savedPosition, 0);
                    fragment1.restoreScroll = false;
                }
                return;
            }
            default: {
                AccountListFragment3 fragment = (AccountListFragment3) target;
                View textView = (TextView) extra;
                List accounts1 = (List) o;
                AccountListAdapter adapter = fragment.adapter;
                adapter.items = DisplayHelper.buildIncomeRows(fragment.requireContext(), accounts1);
                adapter.d();
                fragment.adapter.d();
                textView.setVisibility(fragment.adapter.a() == 0 ? 0 : 8);
                // Same scroll rule as case 3, for the income list.
                if (accounts1.size() > 1 && !fragment.restoreScroll) {
                    Object[] args = new Object[0];
                    k5.b_2.a.a("income\u6eda\u52a8\u7b2c\u4e00\u884c\u8be6\u60c5\uff1a", args);
                    fragment.recyclerView.c0(accounts1.size() - 1);
                    fragment.savedPosition = -1;
                }
                if (fragment.recyclerView.getLayoutManager() != null && fragment.scrollMode != 0
                        && fragment.savedPosition >= 0 && fragment.restoreScroll) {
                    ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).g1(fragment.savedPosition, 0);
                    fragment.restoreScroll = false;
                }
                return;
            }
        }
    }

    @Override
    public final u0_2 n(View v, u0_2 insets) {
        s0_2 impl = insets.a;
        switch (kind) {
            case 5: {
                Fragment fragment = (PassWordFragment) target;
                View smsViewBottom = (View) extra;
                F.c_2 bars = impl.f(16);
                AppUtils.applyBottomInset(smsViewBottom, bars.d);
                int margin = AppUtils.dpToPx(fragment.requireContext(), 16);
                // The bottom margin is bars.d minus 16dp. For example, with bars.d = 60px and 16dp
                // = 32px, the margin is 28. Any result of 0 or less leaves the margin unchanged.
                int bottomMargin = bars.d - margin;
                if (bottomMargin > 0) {
                    ((AccountsActivity) fragment.requireActivity()).bottomNavigation.setBottomMargin(bottomMargin);
                }
                // Every branch returns the same u0_2.b value.
                return u0_2.b;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity) target;
                View customerMainScrollView = (View) extra;
                F.c_2 bars = impl.f(16);
                AppUtils.applyTopInset(customerMainScrollView, bars.b);
                Button button = mainActivity.bottomButton;
                int bottom = bars.d;
                AppUtils.applyBottomInset(button, bottom);
                AppUtils.applyBottomInset(mainActivity.keypadLayout, bottom);
                AppUtils.applyBottomInset(mainActivity.functionLayout, bottom);
                AppUtils.applyBottomInset(mainActivity.resultLayout, bottom);
                AppUtils.applyBottomInset(mainActivity.historyLayout, bottom);
                AppUtils.applyBottomInset(mainActivity.convertLayout, bottom);
                AppUtils.applyBottomInset(mainActivity.toolLayout, bottom);
                AppUtils.applyBottomInset(mainActivity.numberLayout, bottom);
                AppUtils.applyBottomInset(mainActivity.operatorLayout, bottom);
                AppUtils.applyBottomInset(mainActivity.memoryLayout, bottom);
                AppUtils.applyBottomInset(mainActivity.scientificLayout, bottom);
                AppUtils.applyBottomInset(mainActivity.menuLayout, bottom);
                return u0_2.b;
            }
            case 8: {
                LoanDetailFragment fragment1 = (LoanDetailFragment) target;
                View scrollView = (View) extra;
                F.c_2 bars = impl.f(16);
                AppUtils.applyBottomInset(fragment1.detailList, bars.d);
                AppUtils.applyTopInset(scrollView, bars.b);
                return u0_2.b;
            }
            case 9: {
                FavoriteHistoryFragment fragment2 = (FavoriteHistoryFragment) target;
                View emptyFavoriteView = (View) extra;
                F.c_2 bars = impl.f(16);
                AppUtils.applyBottomInset(fragment2.favoriteList, bars.d);
                AppUtils.applyTopInset(emptyFavoriteView, bars.b);
                return u0_2.b;
            }
            default: {
                HistoryFragment fragment3 = (HistoryFragment) target;
                View emptyHistoryView = (View) extra;
                F.c_2 bars = impl.f(16);
                AppUtils.applyBottomInset(fragment3.historyList, bars.d);
                AppUtils.applyTopInset(emptyHistoryView, bars.b);
                return u0_2.b;
            }
        }
    }
}
