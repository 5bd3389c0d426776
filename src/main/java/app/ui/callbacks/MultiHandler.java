/*
 * Routes many unrelated UI and Rx callbacks through one class: each instance holds a target, an
 * extra object and a kind, and every callback method casts target and extra to the types its
 * caller supplied. Only onSelected, onChanged and onApplyWindowInsets switch on kind; the rest
 * read the two objects whatever kind is. The subscribe method is the change source for
 * QueryObservables.createObservable: it registers a Room table observer, hands a DispatchRunnable
 * to the emitter so disposal unregisters it, and sends QueryObservables.LOCK once at start and
 * again on each table change. Objects that do not match a method's casts raise ClassCastException
 * when it runs.
 */
package app.ui.callbacks;

import util.AppUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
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

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;

import timber.log.Timber;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import theme.ThemeColors;

import account.stats.AccountListAdapter;

public final class MultiHandler implements OnSpinnerItemSelectedListener, OnTimeSelectChangeListener, Observer,
        OnApplyWindowInsetsListener, OnTimeSelectListener, ObservableOnSubscribe {
    /**
     * Selects the branch in the three methods that switch on it; a value with no case of its own
     * falls to that method's default branch.
     */
    public final int kind;
    /**
     * The object a callback updates, such as a fragment, activity or dialog, or the table-name
     * array when used by subscribe.
     */
    public final Object target;
    /**
     * The second object a callback needs: a dialog to dismiss, a view to update or inset, a
     * spinner, a view array, or the RoomDatabase in subscribe.
     */
    public final Object extra;

    /**
     * Takes target before kind, while the MultiListener constructor takes kind first; nothing
     * checks that kind matches the argument types.
     */
    public MultiHandler(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Handles a pick from a list dialog. Kind 11 stores the index in a SettingCalculateFragment,
     * and any other kind treats the target as a SettingThemeFragment. Both show the matching
     * string-array entry and then dismiss the dialog.
     */
    public final void onSelected(int i) {
        switch (kind) {
            case 11: {
                SettingCalculateFragment fragment1 = (SettingCalculateFragment) target;
                Dialog dialog1 = (AlertDialog) extra;
                // The index is stored first. The label is set only when the fragment's TextView
                // exists, and the dialog is dismissed in either case.
                fragment1.selectedIndex = i;
                TextView selectedText = fragment1.selectedText;
                if (selectedText != null) {
                    // i indexes the resource array directly, so it must be below the array's
                    // length.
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

    /**
     * Stores the picked date on the DetailFragment, then sets the button text. It uses the pattern
     * with 年, 月 and 日 when AppUtils.isChinese returns true for the fragment's context, and the
     * dash pattern otherwise.
     */
    @Override
    public final void onDateTimeSelected(Date date) {
        DetailFragment fragment = (DetailFragment) target;
        TextView button = (Button) extra;
        fragment.date = date;
        button.setText(com.bumptech.glide.d_2.y(AppUtils.isChinese(fragment.requireContext())
                ? "yyyy年MM月dd日 HH:mm" : "yyyy-MM-dd HH:mm", date));
    }

    /**
     * Order matters here: the observer is registered first, the disposable is attached next, and
     * the first LOCK goes out last.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        final String[] tableNames = (String[]) target;
        RoomDatabase database = (RoomDatabase) extra;
        // 注册表变化观察者
        final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
            @Override
            public void onInvalidated(Set<String> tables) {
                emitter.onNext(QueryObservables.LOCK);
            }
        };
        database.getInvalidationTracker().addObserver(observer);

        // 取消订阅时移除观察者
        DispatchRunnable dispatchRunnable = new DispatchRunnable(database, observer);
        // Without this disposable the observer would stay registered on the tracker after the
        // subscriber disposes.
        emitter.setDisposable(Disposable.fromAction(dispatchRunnable));

        // 发出一次初始通知
        final Object value = QueryObservables.LOCK;
        // The isDisposed check drops the first signal when the subscriber has already disposed by
        // the time subscribe reaches this point.
        if (!emitter.isDisposed()) {
            emitter.onNext(value);
        }
    }

    /**
     * Builds the label from the date text plus ThemeColors.formatFullDate for the same moment. It
     * posts a TextSetterTask to the first view, so views needs at least one element. This path
     * passes 0 as the task's last argument, while MultiListener.onDateSelected passes 1.
     */
    @Override
    public final void onDateSelected(Date date) {
        Fragment dialog = (DateEditDialog) target;
        TextView[] views = (TextView[]) extra;
        String text = com.bumptech.glide.d_2.y("yyyy年MM月dd日", date);
        Context context = dialog.requireContext();
        // formatFullDate takes a Calendar, so one is made and set to the picked date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String fullText = text + " " + ThemeColors.formatFullDate(context, calendar);
        views[0].post(new TextSetterTask(views, fullText, 0));
    }

    /**
     * Keeps the AccountEditDialog in step with a type spinner: it stores the index, shows or hides
     * the sub-type spinner, and then resets or refills it.
     */
    @Override
    public final void onItemSelected(NiceSpinner parent, View view, int i, long id) {
        AccountEditDialog dialog = (AccountEditDialog) target;
        NiceSpinner accountTypeSpinner = (NiceSpinner) extra;
        dialog.accountType = i;
        // The sub-type spinner is VISIBLE (0) only when the passed spinner is at index 1 and the
        // dialog's accountTypeSpinner is not at index 4; otherwise it is GONE (8). For example,
        // indexes 1 and 2 show it, while 1 and 4 hide it.
        dialog.subTypeSpinner.setVisibility(accountTypeSpinner.getSelectedIndex() == 1
                && dialog.accountTypeSpinner.getSelectedIndex() != 4 ? 0 : 8);
        // At index 0 the sub-type selection returns to its first entry. Any other index rebuilds
        // the spinner's content from i.
        if (accountTypeSpinner.getSelectedIndex() == 0) {
            dialog.subTypeSpinner.setSelectedIndex(0);
        } else {
            dialog.subTypeSpinner_updateContent(dialog.subTypeSpinner, i);
        }
    }

    /**
     * LiveData observer for an account list. Kind 3 fills an AccountListFragment with type items,
     * and any other kind fills an AccountListFragment3 with category items. Both then toggle the
     * empty view and adjust the scroll position.
     */
    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 3: {
                AccountListFragment fragment1 = (AccountListFragment) target;
                View emptyViewNoData = (TextView) extra;
                List accounts = (List) o;
                AccountListAdapter adapter = fragment1.adapter;
                adapter.items = ThemeColors.buildTypeItems(fragment1.requireContext(), accounts);
                adapter.notifyDataSetChanged();
                fragment1.adapter.notifyDataSetChanged();
                // The empty view is VISIBLE (0) when the adapter has no items and GONE (8)
                // otherwise. It is judged on the built items, not on the raw list.
                emptyViewNoData.setVisibility(fragment1.adapter.getItemCount() == 0 ? 0 : 8);
                // With more than one account and no pending restore, the list jumps to the end and
                // savedPosition becomes -1, which makes the restore block skip. For example, 5
                // accounts scroll to position 4.
                if (accounts.size() > 1 && !fragment1.restoreScroll) {
                    fragment1.recyclerView.scrollToPosition(accounts.size() - 1);
                    fragment1.savedPosition = -1;
                }
                // A saved position is restored only when all of these hold: a layout manager
                // exists (it must be a LinearLayoutManager), scrollMode is non-zero, savedPosition
                // is at least 0, and restoreScroll is set. For example, savedPosition 7 scrolls to
                // 7 at offset 0. Clearing restoreScroll makes the next update jump to the end
                // again.
                if (fragment1.recyclerView.getLayoutManager() != null && fragment1.scrollMode != 0
                        && fragment1.savedPosition >= 0 && fragment1.restoreScroll) {
                    ((LinearLayoutManager) fragment1.recyclerView.getLayoutManager()).scrollToPositionWithOffset(fragment1.savedPosition, 0);
                    fragment1.restoreScroll = false;
                }
                return;
            }
            default: {
                AccountListFragment3 fragment = (AccountListFragment3) target;
                View textView = (TextView) extra;
                List accounts1 = (List) o;
                AccountListAdapter adapter = fragment.adapter;
                adapter.items = ThemeColors.buildCategoryItems(fragment.requireContext(), accounts1);
                adapter.notifyDataSetChanged();
                fragment.adapter.notifyDataSetChanged();
                textView.setVisibility(fragment.adapter.getItemCount() == 0 ? 0 : 8);
                // Same rule as kind 3, with a debug log line written before the jump to the end.
                if (accounts1.size() > 1 && !fragment.restoreScroll) {
                    Object[] args = new Object[0];
                    Timber.d("income\u6eda\u52a8\u7b2c\u4e00\u884c\u8be6\u60c5\uff1a", args);
                    fragment.recyclerView.scrollToPosition(accounts1.size() - 1);
                    fragment.savedPosition = -1;
                }
                if (fragment.recyclerView.getLayoutManager() != null && fragment.scrollMode != 0
                        && fragment.savedPosition >= 0 && fragment.restoreScroll) {
                    ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(fragment.savedPosition, 0);
                    fragment.restoreScroll = false;
                }
                return;
            }
        }
    }

    /**
     * Applies system-bar insets to the views of one screen, chosen by kind: 5 a PassWordFragment,
     * 6 MainActivity, 8 a LoanDetailFragment, 9 a FavoriteHistoryFragment, and any other kind a
     * HistoryFragment. The returned CONSUMED insets are what v passes on to its children.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch (kind) {
            case 5: {
                Fragment fragment = (PassWordFragment) target;
                View smsViewBottom = (View) extra;
                // Only systemBars insets are read, so keyboard (IME) insets are not applied by
                // this listener.
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // The extra view gets the full bottom bar height, while the AccountsActivity
                // navigation bar gets only the part above 16dp.
                AppUtils.applyBottomInset(smsViewBottom, bars.bottom);
                int margin = AppUtils.dpToPx(fragment.requireContext(), 16);
                // The bottom margin is bars.bottom minus 16dp. For example, with bars.bottom = 60px
                // and 16dp = 32px, the margin is 28. Any result of 0 or less leaves the margin unchanged.
                int bottomMargin = bars.bottom - margin;
                // requireActivity is cast to AccountsActivity, so this kind only works when the
                // fragment is hosted there.
                if (bottomMargin > 0) {
                    ((AccountsActivity) fragment.requireActivity()).bottomNavigationBar.setBottomMargin(bottomMargin);
                }
                // Every branch returns WindowInsetsCompat.CONSUMED.
                return WindowInsetsCompat.CONSUMED;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity) target;
                View customerMainScrollView = (View) extra;
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // The top edge goes to the scroll view and the bottom edge to mainPager, so the
                // two insets land on different views.
                AppUtils.applyTopInset(customerMainScrollView, bars.top);
                // The keypad pages hold every key, so they keep clear of the navigation bar.
                AppUtils.applyBottomInset(mainActivity.mainPager, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 8: {
                // The list takes the bottom inset and the extra view takes the top one, the same
                // split used by kind 9 and the default branch.
                LoanDetailFragment fragment1 = (LoanDetailFragment) target;
                View scrollView = (View) extra;
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                AppUtils.applyBottomInset(fragment1.recyclerView, bars.bottom);
                AppUtils.applyTopInset(scrollView, bars.top);
                return WindowInsetsCompat.CONSUMED;
            }
            case 9: {
                FavoriteHistoryFragment fragment2 = (FavoriteHistoryFragment) target;
                View emptyFavoriteView = (View) extra;
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                AppUtils.applyBottomInset(fragment2.recyclerView, bars.bottom);
                AppUtils.applyTopInset(emptyFavoriteView, bars.top);
                return WindowInsetsCompat.CONSUMED;
            }
            default: {
                HistoryFragment fragment3 = (HistoryFragment) target;
                View emptyHistoryView = (View) extra;
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                AppUtils.applyBottomInset(fragment3.recyclerView, bars.bottom);
                AppUtils.applyTopInset(emptyHistoryView, bars.top);
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }
}
