/*
 * Bundles many callbacks behind one class that keeps only a kind and a target. Each method casts
 * target to what its caller supplied, and onDateTimeSelected, the spinner onItemSelected and
 * onMenuItemClick pick a branch by kind. Its apply method is the flatMapMaybe mapper of
 * QueryObservables.createObservable, turning each table-change signal into another run of the
 * stored query. Its subscribe method adapts a Callable to a Single, and onResult inserts an
 * Account on the IO scheduler. The remaining methods copy picker, spinner, paging, location-mode
 * and activity results into the target's fields and views.
 */
package app.ui.callbacks;

import app.calculator.WheelPickerDialog;

import weight.WeightErrorHandler;

import util.AppUtils;

import androidx.paging.PagingData;

import android.location.LocationManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.room.rxjava3.EmptyResultSetException;

import com.example.simplecalculate.data.Account;
import com.example.simplecalculate.data.ConfigData;
import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.ui.account.AccountSaveCallback;
import com.example.simplecalculate.ui.account.ConfigFragment;
import com.example.simplecalculate.ui.account.PassWordFragment;
import com.example.simplecalculate.ui.account.AccountEditDialog;
import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.example.simplecalculate.ui.activity.ThemeActivity;
import com.example.simplecalculate.ui.date.TextSetterTask;
import com.example.simplecalculate.ui.date.DateFragment;
import com.example.simplecalculate.ui.date.CountdownAddDialogFragment;
import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;
import com.example.simplecalculate.ui.location.LocationActivity;
import com.example.simplecalculate.ui.location.LocationFragment;
import com.example.simplecalculate.ui.weight.WeightFragment;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import app.calc.CalcHandler;

import timber.log.Timber;

import theme.ThemeColors;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import com.contrarywind.listener.OnItemSelectedListener;

import wave.WaveAnimationListener;

public final class MultiListener implements
        Function,
        OnTimeSelectChangeListener,
        OnSpinnerItemSelectedListener,
        ActivityResultCallback,
        WaveAnimationListener,
        Toolbar.OnMenuItemClickListener,
        OnTimeSelectListener,
        OnItemSelectedListener,
        Consumer,
        Observer,
        SingleOnSubscribe {

    /**
     * Chooses the branch only in the methods that switch on it; the other methods ignore it.
     */
    public final int kind;
    /**
     * The only payload: a UI object, a view array, a Callable or a Maybe, depending on which
     * callback the instance serves.
     */
    public final Object target;

    public MultiListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Ignores the incoming signal and returns the stored source as it is. Because that source is a
     * Maybe.fromCallable, each subscription by flatMapMaybe calls the callable again. A null
     * result completes empty, so that signal yields no item.
     */
    @Override
    public final Object apply(Object value) {
        return (MaybeSource) target;
    }

    /**
     * Writes a picked date and time: kind 2 into an AccountEditDialog, kind 10 into a
     * CountdownAddDialogFragment, and any other kind into a DateFragment.
     */
    @Override
    public final void onDateTimeSelected(Date date) {
        switch (kind) {
            case 2: {
                AccountEditDialog dialog2 = (AccountEditDialog) target;
                dialog2.date = date;
                String pattern2 = AppUtils.isChinese(dialog2.requireContext())
                        ? "yyyy年MM月dd日 HH:mm" : "yyyy-MM-dd HH:mm";
                dialog2.dateButton.setText(com.bumptech.glide.d_2.y(pattern2, date));
                return;
            }
            case 10: {
                CountdownAddDialogFragment dialog = (CountdownAddDialogFragment) target;
                (dialog.selectedDate = Calendar.getInstance()).setTime(date);
                dialog.dateButton.setText(ThemeColors.formatDate(dialog.requireContext(), dialog.selectedDate));
                return;
            }
            default: {
                DateFragment fragment = (DateFragment) target;
                (fragment.calendar = Calendar.getInstance()).setTime(date);
                String text = fragment.formatDate(fragment.calendar);
                if (fragment.endButton.isSelected()) {
                    fragment.endDate = fragment.calendar;
                    fragment.endButton.setText(text);
                }
                if (fragment.startButton.isSelected()) {
                    fragment.startDate = fragment.calendar;
                    fragment.startButton.setText(text);
                }
                // The difference is recomputed from the stored start and end on every pick, even
                // when neither button was selected.
                fragment.diffText.setText(fragment.formatDiff(fragment.startDate, fragment.endDate));
                return;
            }
        }
    }

    /**
     * Calls onUnlocked on the PassWordFragment only for a result code of -1. Any other code, such
     * as RESULT_CANCELED (0), only writes a debug log.
     */
    @Override
    public final void onActivityResult(Object o) {
        PassWordFragment fragment = (PassWordFragment) target;
        ActivityResult result = (ActivityResult) o;
        // -1 即 RESULT_OK
        if (result.getResultCode() == -1) {
            Object[] args = new Object[0];
            Timber.d("\u83b7\u53d6\u624b\u673a\u9501\u5c4f\u5bc6\u7801\u6210\u529f", args);
            fragment.onUnlocked();
        } else {
            Object[] args = new Object[0];
            Timber.d("\u83b7\u53d6\u624b\u673a\u9501\u5c4f\u5bc6\u7801shi", args);
        }
    }

    /**
     * Each PagingData from the stream goes to the fragment's adapter together with the fragment's
     * Lifecycle, which PagingDataAdapter.submitData uses to scope the submission.
     */
    @Override
    public final void accept(Object o) {
        FavoriteHistoryFragment fragment = (FavoriteHistoryFragment) target;
        PagingData result = (PagingData) o;
        fragment.adapter.submitData(fragment.getLifecycle(), result);
    }

    /**
     * Records the wheel index only; no view is updated here.
     */
    @Override
    public final void onItemSelected(int i) {
        WheelPickerDialog picker = (WheelPickerDialog) target;
        picker.selectedPosition = i;
    }

    /**
     * Here the target is the view array itself. The date text goes out alone, without the
     * ThemeColors suffix that MultiHandler.onDateSelected adds, through a TextSetterTask with 1 as
     * its last argument.
     */
    @Override
    public final void onDateSelected(Date date) {
        TextView[] views = (TextView[]) target;
        String text = com.bumptech.glide.d_2.y("yyyy年MM月dd日", date);
        views[0].post(new TextSetterTask(views, text, 1));
    }

    /**
     * Kind 3 writes the unit index into the ConfigFragment's config; any other kind shows the
     * EditText target only at index 1 (VISIBLE 0, GONE 8).
     */
    @Override
    public final void onItemSelected(NiceSpinner parent, View view, int i, long id) {
        switch (kind) {
            // getValue() is cast directly, so the config LiveData must already hold a ConfigData,
            // and the unit is changed in place on that object.
            case 3:
                ((ConfigData) ((ConfigFragment) target).viewModel.getConfigData().getValue()).setAccountUnit(i);
                return;
            default: {
                View customInput = (EditText) target;
                customInput.setVisibility(i == 1 ? 0 : 8);
                return;
            }
        }
    }

    /**
     * Applies the location input mode. Manual mode stops location updates, and automatic mode
     * restarts GPS updates only when fine or coarse location permission is granted (0 is
     * PERMISSION_GRANTED). Nothing changes on the manager when the activity has none.
     */
    @Override
    public final void onChanged(Object o) {
        LocationActivity activity = (LocationActivity) target;
        Boolean manualMode = (Boolean) o;
        Object[] args = {manualMode};
        Timber.d("\u89c2\u5bdf\u5230\u4f4d\u7f6e\u4fe1\u606f\u8f93\u5165\u6a21\u5f0f\u53d1\u751f\u53d8\u5316\uff1a%s",
                args);
        // The flag is stored on the activity before the manager is checked, so it is kept even
        // when no manager exists.
        boolean manual = activity.manualMode = manualMode;
        LocationManager manager = activity.locationManager;
        if (manager != null) {
            if (manual) {
                manager.removeUpdates(activity.locationListener);
            } else if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0
                    || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                // An interval of 0 ms and a distance of 0 m ask the gps provider for updates as
                // often as it can supply them.
                activity.locationManager.requestLocationUpdates("gps", 0L, 0.0F, activity.locationListener);
            }
        }
    }

    /**
     * Kind 6: the entry sheet's new record, inserted into the ledger of the AccountsActivity on the
     * IO scheduler; the ledger's live queries then show it.
     */
    public final void onResult(Account account) {
        // The same one-element array goes to the DaoCallable, built with 0, and to the
        // AccountSaveCallback, built with 2.
        AccountsActivity activity = (AccountsActivity) target;
        Account[] accounts = {account};
        Completable.fromCallable(new DaoCallable(activity.viewModel.repository.dao, 0, accounts))
                .subscribeOn(Schedulers.io()).subscribe(new AccountSaveCallback(activity.viewModel, accounts, 2));
    }

    /**
     * Runs the Callable once and delivers its result at most once; a null result goes down the
     * error path instead of being emitted.
     */
    @Override
    public final void subscribe(SingleEmitter emitter) throws Exception {
        Callable callable = (Callable) target;
        try {
            // call() runs synchronously on whichever thread subscribes to the Single.
            emitter.onSuccess(callable.call());
        } catch (EmptyResultSetException e) {
            // Only EmptyResultSetException is routed to the emitter; other exceptions propagate out
            // of subscribe.
            emitter.tryOnError(e);
        }
    }

    /**
     * Each branch acts only for its own menu id, yet returns true for every item, so any click
     * counts as handled.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 8: {
                ThemeActivity activity = (ThemeActivity) target;
                if (item.getItemId() == 2131297902) {
                    activity.confirmTheme();
                }
                return true;
            }
            case 19: {
                Fragment fragment = (LocationFragment) target;
                if (item.getItemId() == 2131297302) {
                    // Reads the path of coordinate_database.db from the app's database directory.
                    // The query renames the columns to point, address, longitude, latitude and
                    // altitude and caps the output at 10000 rows.
                    String path = fragment.requireContext().getDatabasePath("coordinate_database.db").getPath();
                    z0.m_2 exporter = new z0.m_2(fragment.requireContext());
                    exporter.a = path;
                    exporter.f = "SELECT name as 'point',location_name as 'address',lng_str AS 'longitude',lat_str AS 'latitude',elevation_str AS 'altitude' FROM coordinate LIMIT 10000";
                    exporter.g = "Sheet1";
                    // The .xls name uses the pattern yyyyMMddHHmmss, while the weight branch uses
                    // yyyyMMdd.
                    exporter.d = "location_" + com.bumptech.glide.d_2.y("yyyyMMddHHmmss", new Date()) + ".xls";
                    exporter.a(new CalcHandler(18, fragment));
                }
                return true;
            }
            default: {
                WeightFragment fragment1 = (WeightFragment) target;
                if (item.getItemId() == 2131298028) {
                    // Same steps as kind 19, run against bmi_database.db and the bmiData table,
                    // with a WeightErrorHandler for the fragment.
                    String path = fragment1.requireContext().getDatabasePath("bmi_database.db").getPath();
                    z0.m_2 exporter = new z0.m_2(fragment1.requireContext());
                    exporter.a = path;
                    exporter.f = "SELECT datetime as '\u65e5\u671f',height AS '\u8eab\u9ad8',weight AS '\u4f53\u91cd',bmi AS 'BMI',status AS '\u5065\u5eb7\u72b6\u6001' FROM bmiData LIMIT 10000";
                    exporter.g = "Sheet1";
                    exporter.d = "bmi_" + com.bumptech.glide.d_2.y("yyyyMMdd", new Date()) + ".xls";
                    exporter.a(new WeightErrorHandler(fragment1));
                }
                return true;
            }
        }
    }
}
