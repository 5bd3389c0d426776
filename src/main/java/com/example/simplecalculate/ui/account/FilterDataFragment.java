/*
 * Lists the account records for one date and lets the user open a record's details or confirm its
 * deletion. onCreateView wires the toolbar and list and reads the date condition and tag mode from
 * ConfigData. It then runs a Room query off the main thread with RxJava and hands the result to
 * FilterQueryCallback on the main thread. Item clicks from the two adapters go through
 * FilterItemListener, which calls navigateToDetail or showConfirmDialog. navigateToDetail passes
 * the chosen record to the detail page through the activity-scoped view model.
 */
package com.example.simplecalculate.ui.account;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomSQLiteQuery;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.stats.AccountListAdapter;

import app.core.AlertDialogBuilder;
import app.ui.callbacks.MultiListener;

import atanToggleButton.CategoryMapper;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.Account;
import com.example.simplecalculate.data.AccountDao;
import com.example.simplecalculate.data.AccountDaoProvider;
import com.example.simplecalculate.data.AccountQuery;
import com.example.simplecalculate.data.ConfigData;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import enums.TypeResolver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FilterDataFragment extends Fragment {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public AccountViewModel2 viewModel;
    public AccountListAdapter categoryAdapter, typeAdapter;
    /**
     * navigateToDetail indexes into this list by adapter position.
     */
    public List items = new ArrayList(); // 初始空列表
    /**
     * 2 when ConfigData marks an account tag, otherwise 1. It picks both the empty-text tip and
     * the type_tag that is queried.
     */
    public int accountTagMode;
    /** The "no records" text, shown only when the day has no rows. */
    public TextView emptyText;
    public static final int defaultPosition = 0;
    /**
     * Disposed in onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 1. 初始化视图
        View view = inflater.inflate(R.layout.fragment_filter_data, container, false);

        // 初始化Toolbar
        toolbar = view.findViewById(R.id.filterdata_toolbar);
        recyclerView = view.findViewById(R.id.filter_month_rec);
        TextView empty_tv = view.findViewById(R.id.empty_tv);
        emptyText = empty_tv;

        ((AccountsActivity) requireActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new DispatchClickListener(1, this));

        // 2. 初始化RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 3. 初始化ViewModel
        viewModel = (AccountViewModel2) new ViewModelProvider(requireActivity()).get(AccountViewModel2.class);

        // 4. 初始化Provider
        new AccountDaoProvider(requireContext());

        // 5. 初始化Adapter
        categoryAdapter = new AccountListAdapter(1);
        typeAdapter = new AccountListAdapter(0);

        // 6. 读取ViewModel数据
        String condition = ((ConfigData) viewModel.getConfigData().getValue()).getCondition();
        accountTagMode = ((ConfigData) viewModel.getConfigData().getValue()).isAccountTag() ? 2 : 1;
        // The empty text is the date condition followed by a tip chosen by tag mode.
        empty_tv.setText(TypeResolver.builderOf(condition).append(accountTagMode == 1 ? getResources().getString(R.string.tips_account_empty) : getResources().getString(R.string.tip_empty_data)).toString());

        // 7. 按条件查询账目并订阅结果
        AccountViewModel2 model = viewModel;
        int typeTag = CategoryMapper.typeTagOf(accountTagMode);
        MultiListener resultListener = new MultiListener(4, this);
        AccountDao accountDao = model.repository.dao;
        // The query has three parameters: type tag, a fixed account name and the date. strftime
        // reduces String_time to year-month-day, so a record at any time of day on that date
        // matches.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM dataAccount WHERE type_tag=? AND account_name=? AND strftime( '%Y-%m-%d', String_time )=?", 3);
        query.bindLong(1, typeTag);
        query.bindString(2, "default");
        // A null condition binds NULL. In SQL a comparison with NULL is never true, so the query
        // then returns no rows.
        if (condition == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, condition);
        }
        AccountQuery accountQuery = new AccountQuery(accountDao, query, 0);
        Single single = Single.create(new MultiListener(1, accountQuery));
        Scheduler ioScheduler = Schedulers.io();
        Objects.requireNonNull(ioScheduler, "scheduler is null");
        // subscribeOn moves the query to the io scheduler, and observeOn delivers the result on
        // the main thread, where the callback can touch views.
        Single subscribeOn = single.subscribeOn(ioScheduler);
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        FilterQueryCallback callback = new FilterQueryCallback(model, resultListener);
        Objects.requireNonNull(callback, "observer is null");
        // Follows RxJava's subscribe contract: null-pointer errors pass through, and throwIfFatal
        // rethrows fatal errors. Any other failure is wrapped in a NullPointerException that keeps
        // the cause.
        try {
            subscribeOn.observeOn(mainScheduler).subscribe(callback);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException failure = new NullPointerException("subscribeActual failed");
            failure.initCause(e);
            throw failure;
        }

        // 8. 设置列表项监听器
        categoryAdapter.itemClickListener = new FilterItemListener(this, 0);
        typeAdapter.itemClickListener = new FilterItemListener(this, 1);
        typeAdapter.tagC = new FilterItemListener(this, 2);
        typeAdapter.tagB = new FilterItemListener(this, 3);
        categoryAdapter.tagC = new FilterItemListener(this, 4);
        categoryAdapter.tagB = new FilterItemListener(this, 5);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        View mSourceViewByViewTree = getView();
        if (mSourceViewByViewTree != null) {
            // 获取容器引用
            final View container = mSourceViewByViewTree.findViewById(R.id.container);
            final View headerLayout = mSourceViewByViewTree.findViewById(R.id.filter_result_header);
            final View decorView = requireActivity().getWindow().getDecorView().getRootView();
            // Insets are listened for on the root decor view, and the container and header views
            // are passed to InsetsPaddingListener.
            ViewCompat.setOnApplyWindowInsetsListener(decorView, new InsetsPaddingListener(container, headerLayout, 1));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置返回键处理
        androidx.fragment.app.N_2 callback = new androidx.fragment.app.N_2(3, this, true);
        // The callback is registered with this fragment as its lifecycle owner, so the dispatcher
        // drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * 点击列表项，转到详情页
     */
    public static void navigateToDetail(FilterDataFragment filterDataFragment, View view, int index) {
        // index comes straight from the adapter, and an index beyond the end of items throws
        // IndexOutOfBoundsException.
        Account item = (Account) filterDataFragment.items.get(index);
        AccountViewModel2 accountViewModel = filterDataFragment.viewModel;
        // The LiveData is created lazily with a blank Account, which the chosen item then
        // overwrites at once.
        if (accountViewModel.categoryTotals == null) {
            accountViewModel.categoryTotals = new androidx.lifecycle.MutableLiveData();
            accountViewModel.categoryTotals.setValue(new Account());
        }
        accountViewModel.categoryTotals.setValue(item);
        Bundle bundle = new Bundle();
        // The bundle's "fragment" argument is computed by d_2.v from this fragment.
        bundle.putString("fragment", com.bumptech.glide.d_2.v(filterDataFragment));
        Navigation.findNavController(view).navigate(R.id.action_showfragmentfilterdetail, bundle);
    }

    /**
     * 删除记录时显示确认对话框
     */
    public final void showConfirmDialog(int position) {
        try {
            // 1. 初始化视图
            @SuppressLint("InflateParams")
            View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.confirm_dialog, null, false);

            // 2. 构建对话框
            AlertDialogBuilder builder = new AlertDialogBuilder(requireContext(), R.style.AlertDialogTheme);
            // The view is inflated without a parent because the builder takes it as the dialog's
            // custom view.
            builder.setCustomView(dialogView);
            AlertDialog dialog = builder.buildDialog();

            // 3. 获取控件
            TextView title = dialogView.findViewById(R.id.tv_title);
            TextView msg = dialogView.findViewById(R.id.tv_msg);
            Button ok = dialogView.findViewById(R.id.btn_ok);
            Button cancel = dialogView.findViewById(R.id.btn_cancel);

            // 4. 设置文本
            title.setText(requireContext().getString(R.string.delete_item_title));
            msg.setText(requireContext().getString(R.string.confirm_text));
            ok.setText(getString(R.string.item_ok));
            cancel.setText(getString(R.string.item_cancel));
            cancel.setTextColor(requireContext().getColor(R.color.color_blue));

            // 5. 设置按钮点击监听器
            ok.setOnClickListener(new DialogDismissListener(dialog, 4));
            cancel.setOnClickListener(new DialogClickHandler(this, position, dialog, 1));

            // 6. 显示对话框并设置布局属性
            dialog.show();
            Window window = dialog.getWindow();
            // The drawable background is applied in dark mode and on versions below Android 12
            // (S).
            if (AppUtils.isDarkMode(requireContext()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                window.setBackgroundDrawableResource(R.drawable.item_bg_cut);
            }
            int containerWidth = AppUtils.getScreenWidth(requireContext());
            int maxWidth = AppUtils.dpToPx(requireContext(), 320);
            // The width is five sixths of the screen, capped at 320dp. Example: a 1080px screen
            // gives 900px, but 320dp at density 2 is 640px, so 640px is used. Height -2 is
            // WRAP_CONTENT.
            window.setLayout(Math.min((containerWidth / 6) * 5, maxWidth), -2);
            dialog.setCancelable(true);

        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and swallowed, and no
            // dialog appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((AccountsActivity) requireActivity()).setSupportActionBar(null);
        toolbar = null;
        categoryAdapter = null;
        typeAdapter = null;
        // The adapter is detached before the RecyclerView reference is cleared.
        recyclerView.setAdapter(null);
        recyclerView = null;
    }
}
