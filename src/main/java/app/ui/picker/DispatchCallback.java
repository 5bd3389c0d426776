/*
 * One class plays several roles, chosen by the integer kind fixed at construction: it is an RxJava
 * CompletableObserver for database work, a scroll listener for lunar year and month wheels, and a
 * ViewModelProvider.Factory. The untyped target is cast to whatever each kind expects, so kind and
 * target must be paired or a ClassCastException follows. The expected types are a fragment, an
 * activity, a WheelTime, a TimePickerView, a repository or an initializer array. The two static
 * builders lazily create a Room database singleton under double-checked locking, wrap its DAO in a
 * repository and return a factory of kind 1 (dates) or 2 (favorites). The same kind number means
 * different things per interface, e.g. kind 0 is a ConfigFragment toast observer, a lunar year
 * listener and an initializer factory.
 */
package app.ui.picker;

import app.history.view.FragmentUpdateRunnable;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.InitializerViewModelFactory;
import androidx.lifecycle.viewmodel.ViewModelInitializer;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.ConfigFragment;
import com.example.simplecalculate.ui.date.CountdownHomeFragment;
import com.example.simplecalculate.ui.date.database.DateDataBase;
import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;
import com.example.simplecalculate.ui.history.HistoryFragment;
import com.example.simplecalculate.ui.history.database.FavoriteHistoryDataBase;
import com.example.simplecalculate.ui.location.LocationActivity;
import com.example.simplecalculate.ui.location.LocationListFragment;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import androidx.room.Room;

import androidx.room.RoomDatabase;

import toast.ToastRunnable;

import favorites.FavoriteHistoryRepository;

import lunar.LunarCalendar;

import viewmodel.HistoryViewModel;

import timber.log.Timber;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.contrarywind.listener.OnItemSelectedListener;

import app.viewmodel.DateViewModel;

import datestore.DateDbCallback;

import daterepo.DateRepository;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Date;

//注意这里的回调会通用，所以要区分开来
public final class DispatchCallback implements OnItemSelectedListener, ViewModelProvider.Factory, CompletableObserver {
    /**
     * Object the current kind acts on; each switch casts it without a type check.
     */
    public final Object target;
    /**
     * Selects the branch in every switch; values without their own case fall to each switch's
     * default branch.
     */
    public final int kind;

    public DispatchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public static DispatchCallback createDateCallback(Context context) {
        // Only this weak reference reaches the database callback, so that callback does not keep
        // the caller's Context alive.
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        //双重检查加锁，创建数据库单例
        if (DateDataBase.instance == null) {
            // Locking on the class makes concurrent first calls build at most one database; the
            // inner check skips the build for threads that waited.
            synchronized (DateDataBase.class) {
                if (DateDataBase.instance == null) {
                    // The application context is used so the long-lived database does not hold the
                    // caller's activity.
                    RoomDatabase.Builder<DateDataBase> builder = Room.databaseBuilder(context.getApplicationContext(), DateDataBase.class, "date_data.db");
                    builder.addCallback(new DateDbCallback(contextWeakReference));
                    DateDataBase.instance = builder.build();
                }
            }
        }

        //DateViewModel的create(Class<T> modelClass)方法需要提供repository，也就是ViewModel的Factory，这里一并处理了
        DateRepository dateRepository = new DateRepository(DateDataBase.instance.dateDao());

        // Kind 1 makes create return a DateViewModel wired to this repository.
        return new DispatchCallback(1, dateRepository);
    }


    public static DispatchCallback createFavoriteCallback(Context context) {
        //双重检查加锁，创建数据库单例
        if (FavoriteHistoryDataBase.instance == null) {
            synchronized (FavoriteHistoryDataBase.class) {
                if (FavoriteHistoryDataBase.instance == null) {
                    // Built without a callback, unlike the date database.
                    FavoriteHistoryDataBase.instance = Room.databaseBuilder(context.getApplicationContext(),
                            FavoriteHistoryDataBase.class, "favorite_history.bd").build();
                }
            }
        }
        // A new repository wraps the shared DAO on every call, while the database stays a single
        // instance.
        FavoriteHistoryRepository favoriteRepository = new FavoriteHistoryRepository(FavoriteHistoryDataBase.instance.getFavoriteHistoryDao());

        // Kind 2 reaches the default branch of create, which builds a HistoryViewModel.
        return new DispatchCallback(2, favoriteRepository);
    }

    @Override
    public void onError(Throwable th) {
        // Kinds 1 to 4 log with Timber and print the stack trace, kind 0 ignores the error, and
        // other kinds log only a message; nothing is shown to the user.
        switch (kind) {
            case 0:

                break;
            case 1:
                Timber.e("倒计时日期数据删除失败");
                th.printStackTrace();
                break;

            case 2:
                Timber.e("收藏历史数据删除失败");
                th.printStackTrace();
                break;

            case 3:
                Timber.e("插入收藏数据失败");
                th.printStackTrace();
                break;

            case 4:
                Timber.e("插入位置坐标数据出现错误", new Object[0]);
                th.printStackTrace();
                break;

            default:

                Timber.i("删除坐标位置数据失败", new Object[0]);


                break;
        }
    }

    @Override
    public void onComplete() {

        switch (kind) {
            case 0:

                // The toast uses the application context; requireContext throws if the fragment is
                // no longer attached.
                Toast.makeText(((ConfigFragment) target).requireContext().getApplicationContext(), "账本数据清空完成", Toast.LENGTH_SHORT).show();

                break;
            case 1:

                Timber.i("倒计时日期数据删除完成");

                break;

            case 2:

                Timber.i("收藏历史数据删除完成");


                break;


            case 3:
                Timber.i("插入收藏数据成功");
                HistoryFragment historyFragment = (HistoryFragment) target;
                // The refresh is posted through the button only when the view exists, queuing it
                // on the UI thread because completion may arrive on another thread.
                if (historyFragment.deleteAllButton != null) {
                    historyFragment.deleteAllButton.post(new FragmentUpdateRunnable(
                            historyFragment, true));
                }

                // requireActivity throws if the fragment has been detached before completion.
                Activity activity = historyFragment.requireActivity();
                activity.runOnUiThread(new ToastRunnable(activity, 5,
                        historyFragment.getString(R.string.saveSuccess)));
                break;

            case 4:
                LocationActivity locationActivity = (LocationActivity) target;
                locationActivity.runOnUiThread(new androidx.activity.d_2(8, this));
                Timber.i("插入位置坐标数据成功", new Object[0]);

                break;

            default:

                Timber.i("删除坐标位置数据成功", new Object[0]);

                break;
        }

    }

    @Override
    public void onSubscribe(Disposable disposable) {

        // Each owner keeps the disposable in its own container so it can cancel pending work; kind
        // 0 drops it.
        switch (kind) {
            case 0:

                break;
            case 1:
                ((CountdownHomeFragment) target).disposables.add(disposable);

                break;

            case 2:
                ((FavoriteHistoryFragment) target).disposables.add(disposable);

                break;

            case 3:
                ((HistoryFragment) target).disposables.add(disposable);

                break;

            case 4:
                ((LocationActivity) target).disposables.add(disposable);

                break;

            default:

                ((LocationListFragment) target).subscription.add(disposable);

                break;
        }
    }

    @Override
    public <VM extends ViewModel> VM create(Class<VM> modelClass) {
        // Kind 0 needs CreationExtras, so this plain overload rejects it.
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(modelClass, "modelClass");
                throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");

            case 1:
                // isAssignableFrom accepts DateViewModel or any of its supertypes as the requested
                // class.
                if (modelClass.isAssignableFrom(DateViewModel.class)) {
                    DateViewModel dateViewModel = new DateViewModel();
                    // The repository is injected by field after the no-argument constructor.
                    dateViewModel.repository = (DateRepository) target;

                    return (VM) dateViewModel;
                }
                throw new IllegalArgumentException("Unknown ViewModel class");

            default:
                // Reached by kind 2 and by any kind other than 0 and 1, which then casts target to
                // FavoriteHistoryRepository.
                if (modelClass.isAssignableFrom(HistoryViewModel.class)) {
                    HistoryViewModel favoriteViewModel = new HistoryViewModel();
                    favoriteViewModel.repository = (FavoriteHistoryRepository) target;

                    return (VM) favoriteViewModel;
                }
                throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    /**
     * Requires target to be a TimePickerView; the wheel text is parsed back into a Date and
     * forwarded to the picker's change listener.
     */
    public void refreshSelectedDate() {
        TimePickerView pickerView = ((TimePickerView) target);
        try {
            // getDateText must match WheelTime.dateFormat's pattern; otherwise a ParseException is
            // printed and the listener is not called.
            Date date = WheelTime.dateFormat.parse(pickerView.wheelTime.getDateText());
            // timeSelectChangeListener must be set, as it is called without a null check.
            pickerView.mPickerOptions.timeSelectChangeListener.onDateSelected(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onItemSelected(int index) {
        // Kind 0 handles the lunar year wheel, kind 1 the lunar month wheel; other kinds only
        // refresh the date.
        switch(kind) {
            case 0:
                WheelTime datePicker = ((WheelTime) target);
                // Year is the wheel position offset by minYear.
                int currentYear = index + datePicker.minYear;

                ArrayWheelAdapter dayArrayAdapter;

                // The month list is rebuilt for the newly selected year.
                datePicker.monthWheel.setAdapter(new ArrayWheelAdapter(LunarCalendar.monthNames(currentYear)));
                // With a nonzero leapMonth L, positions above L-1 move up one, e.g. L 4 and
                // position 5 become 6.
                if (LunarCalendar.leapMonth(currentYear) != 0 && datePicker.monthWheel.getCurrentItem() > LunarCalendar.leapMonth(currentYear) - 1)
                    //需要在已有的位置上再跳一个月,也就是农历闰几月时，大于几月都应该加1
                    datePicker.monthWheel.setCurrentItem(datePicker.monthWheel.getCurrentItem() + 1);
                else
                    //刷新
                    datePicker.monthWheel.setCurrentItem(datePicker.monthWheel.getCurrentItem());

                //同时天数的布局进行适配
                int dayIndex = datePicker.dayWheel.getCurrentItem();

                // Traced for leapMonth 4: position 5 takes leapMonthDays, positions 4 or 6 take
                // dayCount with 4 or 6, and position 2 takes dayCount with 3.
                if (LunarCalendar.leapMonth(currentYear) != 0 && datePicker.monthWheel.getCurrentItem() > LunarCalendar.leapMonth(currentYear) - 1) {
                    if (datePicker.monthWheel.getCurrentItem() == LunarCalendar.leapMonth(currentYear) + 1) {
                        dayArrayAdapter = new ArrayWheelAdapter(LunarCalendar.dayNames(LunarCalendar.leapMonthDays(currentYear)));
                        datePicker.dayWheel.setAdapter(dayArrayAdapter);

                        // Clamp the day to the last entry of the shorter month so the wheel never
                        // points past its end.
                        if (dayIndex > LunarCalendar.leapMonthDays(currentYear) - 1)
                            datePicker.dayWheel.setCurrentItem(LunarCalendar.leapMonthDays(currentYear) - 1);
                    } else {
                        dayArrayAdapter = new ArrayWheelAdapter(LunarCalendar.dayNames(LunarCalendar.dayCount(currentYear, datePicker.monthWheel.getCurrentItem())));
                        datePicker.dayWheel.setAdapter(dayArrayAdapter);


                        if (dayIndex > LunarCalendar.dayCount(currentYear, datePicker.monthWheel.getCurrentItem()) - 1)
                            datePicker.dayWheel.setCurrentItem(LunarCalendar.dayCount(currentYear, datePicker.monthWheel.getCurrentItem()) - 1);

                    }

                } else {
                    dayArrayAdapter = new ArrayWheelAdapter(LunarCalendar.dayNames(LunarCalendar.dayCount(currentYear, datePicker.monthWheel.getCurrentItem() + 1)));
                    datePicker.dayWheel.setAdapter(dayArrayAdapter);




                    if (dayIndex > LunarCalendar.dayCount(currentYear, datePicker.monthWheel.getCurrentItem() + 1) - 1)
                        datePicker.dayWheel.setCurrentItem(LunarCalendar.dayCount(currentYear, datePicker.monthWheel.getCurrentItem() + 1) - 1);
                }

                //回调一下，让人家知道current的日期--用户实际的选择
                if (datePicker.callback != null)
                    datePicker.callback.refreshSelectedDate();

                break;

            case 1:
                datePicker = ((WheelTime) target);

                // The year comes from the year wheel, since the index argument here is the month
                // position.
                currentYear = datePicker.yearWheel.getCurrentItem() + datePicker.minYear;

                dayIndex = datePicker.dayWheel.getCurrentItem();

                // Same day-count selection as in kind 0, with the scrolled index choosing the
                // month.
                if (LunarCalendar.leapMonth(currentYear) != 0 && index > LunarCalendar.leapMonth(currentYear) - 1) {
                    if (datePicker.monthWheel.getCurrentItem() == LunarCalendar.leapMonth(currentYear) + 1) {
                        dayArrayAdapter = new ArrayWheelAdapter(LunarCalendar.dayNames(LunarCalendar.leapMonthDays(currentYear)));
                        datePicker.dayWheel.setAdapter(dayArrayAdapter);

                        if (dayIndex > LunarCalendar.leapMonthDays(currentYear) - 1)
                            datePicker.dayWheel.setCurrentItem(LunarCalendar.leapMonthDays(currentYear) - 1);
                    } else {
                        dayArrayAdapter = new ArrayWheelAdapter(LunarCalendar.dayNames(LunarCalendar.dayCount(currentYear, index)));
                        datePicker.dayWheel.setAdapter(dayArrayAdapter);

                        if (dayIndex > LunarCalendar.dayCount(currentYear, index) - 1)
                            datePicker.dayWheel.setCurrentItem(LunarCalendar.dayCount(currentYear, index) - 1);
                    }
                } else {
                    dayArrayAdapter = new ArrayWheelAdapter(LunarCalendar.dayNames(LunarCalendar.dayCount(currentYear, index + 1)));
                    datePicker.dayWheel.setAdapter(dayArrayAdapter);


                    if (dayIndex > LunarCalendar.dayCount(currentYear, index + 1) - 1)
                        datePicker.dayWheel.setCurrentItem(LunarCalendar.dayCount(currentYear, index + 1) - 1);
                }

                //回调一下，让人家知道current的日期--用户实际的选择
                if (datePicker.callback != null)
                    datePicker.callback.refreshSelectedDate();

                break;

            default:

                ((WheelTime) target).callback.refreshSelectedDate();

                break;
        }
    }


    //按传入的初始化器数组创建ViewModel
    public DispatchCallback(ViewModelInitializer[] initializers) {
        // Kind 0 keeps the initializer array as target for create with extras.
        this(0, initializers);
        Intrinsics.checkNotNullParameter(initializers, "initializers");
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        switch (kind) {
            case 0:
                // The initializers' factory: the last initializer for modelClass builds it, and a
                // class with none is refused.
                return new InitializerViewModelFactory((ViewModelInitializer[]) target).create(modelClass, extras);

            case 1:

                // Kinds 1 and 2 ignore the extras and use the repository-based create.
                return create(modelClass);

            default:


                return create(modelClass);
        }
    }
}
