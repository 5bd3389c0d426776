/*
 * Shows the calculation history stored as LitePal DataBaseCalculate rows, newest first, and opens
 * dialogs to copy, share, view, annotate, favorite, pin, delete or clear records. records keeps
 * the rows in query order, and items holds their display copies in reverse. An adapter position p
 * therefore maps to records index itemCount - p - 1, and loadRecords must run again after every
 * database change to keep the two lists and itemCount in step. onViewCreated resolves the theme
 * color and loads records before it builds the adapter. onResume applies the theme tint, then asks
 * Room on the io scheduler whether the favorites table has any row and passes the answer to
 * RecordsCountObserver on the main thread.
 */
package com.example.simplecalculate.ui.history;

import app.calculator.BaseCalcFragment;

import app.core.AlertDialogBuilder;

import historylist.BottomInsetDecoration;
import historylist.CopyTextListener;
import historylist.DialogButtonListener;
import app.history.view.HistoryAdapter;
import historylist.HistoryButtonListener;
import app.history.view.HistoryItemClickHandler;
import app.history.view.HistoryRecord;
import historylist.ItemActionListener;
import historylist.RecordsCountObserver;

import app.ui.callbacks.MultiHandler;
import app.ui.callbacks.MultiListener;

import app.ui.picker.DispatchCallback;

import viewmodel.HistoryViewModel;

import historydao.FavoriteHistoryDao;

import theme.ThemeColors;

import util.AppUtils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.N_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.ui.account.DialogDismissListener;
import com.example.simplecalculate.ui.account.DispatchingClickListener;
import com.example.simplecalculate.ui.date.DialogConfirmClickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.text.StringsKt;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.litepal.LitePal;

public class HistoryFragment extends BaseCalcFragment {

    /**
     * Used in onResume to reach the favorites DAO, and assigned in onViewCreated from this
     * fragment's ViewModelStore.
     */
    public HistoryViewModel viewModel;
    public HistoryAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Created inside resolveAccentColor, so onDestroyView relies on resolveAccentColor having run
     * in onViewCreated.
     */
    public CompositeDisposable disposables;



    public Button actionButton;
    public View headerView;
    public ImageButton backButton;
    public Button clearButton;
    public TextView titleView;
    public ImageView iconView;
    public ImageButton deleteAllButton;
    /**
     * The resolved theme color, or primary_indigo_default when resolution returns 0; it is also
     * handed to the adapter as the note color.
     */
    public int themeColor;

    public TextView emptyText;
    /**
     * Copied from CodeConfig in resolveAccentColor and reused by onResume and the dialogs to
     * resolve the color again.
     */
    public int themeType;
    public int themeIndex;
    public boolean tintEnabled;
    /**
     * A resolved color of 0 means that no theme color applies.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Builds the two-line title of a history item from a row's display and result. With "1-2-3-="
     * and "-4", the trailing "=" is dropped, giving "1-2-3-\n=-4". An empty display gives "\n=-4".
     */
    public static String formatHistoryText(DataBaseCalculate fuValue) {
        // 获取显示文本和结果文本
        String fullText = fuValue.getCalculateDisplay(); // 例如："1-2-3-="
        String resultText = fuValue.getCalculateResult(); // 例如："-4"

        // 如果有等号，就去掉（因为我们会单独追加一个"="）
        if (AppUtils.isNotEmpty(fullText) && fullText.endsWith("=")) {
            // Exactly one character is removed, so a display ending in "==" keeps one "=".
            fullText = StringsKt.dropLast(fullText, 1); // 去掉末尾的"="
        }

        // 拼接起来就是：原始表达式部分\n=结果
        return fullText + "\n=" + resultText;
    }


    /**
     * Row count from the last loadRecords; position mapping and deleteItem depend on it matching
     * records.size().
     */
    public int itemCount;
    /**
     * Final, so loadRecords refills this same list object, which is the one passed to the adapter.
     */
    public final ArrayList<HistoryRecord> items = new ArrayList<>();
    public List<DataBaseCalculate> records = new ArrayList<>();

    /**
     * Needs requireContext, so it is called from onViewCreated while the fragment is attached.
     */
    @Override
    public final void resolveAccentColor( ) {

        // 先获取主题类型和索引
        this.themeType = CodeConfig.themeType;
        this.themeIndex = CodeConfig.customColor;

        // 解析当前主题色
        this.themeColor = ThemeColors.resolveColor(themeType, themeIndex, requireContext());

        // A color of 0 is replaced by the default indigo, so themeColor is never 0 after this
        // step.
        if (themeColor == DEFAULT_VALUE) {
            this.themeColor = ContextCompat.getColor(requireContext(), R.color.primary_indigo_default); // 使用默认主题色
        }

            this.tintEnabled = CodeConfig.fillThemeEnable;


        // 初始化 RxJava 数据处理组件
        disposables = new CompositeDisposable();
    }

    /**
     * 长按删除记录
     * @param position int类型，待删除记录在items中的索引
     */
    public final void deleteItem(int position) {
        // 普通删除逻辑
        int realIndex = itemCount - position - 1;
        if (realIndex >= 0) {

            Timber.d("历史记录onLongItemClick: %s", records.get(realIndex).getId());
            LitePal.delete(DataBaseCalculate.class, records.get(realIndex).getId());
            // Reloads before updating the empty state, so the check sees the list without the
            // deleted row.
            loadRecords();
            // 更新空视图状态
            adapter.updateEmptyState();
        }
    }

    public final void loadRecords() {
        // 从数据库中查询全部记录
        records = LitePal.findAll(DataBaseCalculate.class);

        // 记录数量，查询结果为空时按0处理
        itemCount = records != null ? records.size() : 0;
        // items is cleared and rebuilt in reverse order, so records [A, B, C] become items [C, B,
        // A].
        items.clear();

        // 倒序将记录转换为HistoryRecord列表
        for (int i = itemCount-1; itemCount > 0&&i >= 0; i--) {
            HistoryRecord item = new HistoryRecord();
            DataBaseCalculate record = records.get(i);
            record.getId();

            // 格式化标题
            item.title = formatHistoryText(record);

            // 格式化时间
            item.time = record.getCalculateTime();
            // The note is copied only when the row has one; otherwise the HistoryRecord keeps its
            // own default.
            if (record.getNoteStr() != null) {
                item.note = record.getNoteStr();
            }
            items.add(item);

        }
    }


    /**
     * Wires the item's long-press menu. position uses the same reversed mapping as deleteItem. The
     * copied or shared text is note + display + result, so note "rent", display "1+2=" and result
     * "3" give "rent1+2=3". Buttons that share a listener class are told apart by the integer
     * passed to it.
     */
    public final void bindItemMenu(int position, View root, AlertDialog dialog) {
        Button copy = root.findViewById(R.id.menu_copy);
        Button share = root.findViewById(R.id.menu_share);
        Button detail = root.findViewById(R.id.menu_detail);
        Button edit_note = root.findViewById(R.id.menu_edit_note);
        Button favorite = root.findViewById(R.id.menu_favorite);
        Button pin = root.findViewById(R.id.menu_pin);
        Button delete = root.findViewById(R.id.menu_delete);
        Button cancel = root.findViewById(R.id.menu_cancel);

        // 获取当前条目
        DataBaseCalculate record = records.get(itemCount - position - 1);
        // 表达式与结果
        String tex1 = record.getCalculateDisplay() + record.getCalculateResult();
        // 备注
        String tex2 = record.getNoteStr() == null ? "" : record.getNoteStr();
        // 复制的内容
        String text = tex2+tex1 ;


        int danger = ContextCompat.getColor(requireContext(), R.color.danger);
        // 初始化对话框按钮
        cancel.setTextColor(danger);
        // The cancel button's icon gets the same danger color as its text.
        TextViewCompat.setCompoundDrawableTintList(cancel, getResources().getColorStateList(R.color.danger, null));

        copy.setOnClickListener(new CopyTextListener(this,text,dialog,0));
        share.setOnClickListener(new CopyTextListener(this,text,dialog,1));
        detail.setOnClickListener(new DispatchingClickListener(this,dialog,record));

        edit_note.setOnClickListener(new ItemActionListener(this, dialog, position, 2));
        favorite.setOnClickListener(new ItemActionListener(this, dialog, position, 0));
        pin.setOnClickListener(new ItemActionListener(this, dialog, position, 1));
        delete.setOnClickListener(new ItemActionListener(this, dialog, position, 3));

        cancel.setOnClickListener(new DialogDismissListener(dialog, 8));

    }

    /**
     * 设置按钮左侧图标和文字的颜色
     */
    public final void tintButton(Button button, int textColor) {
        // Index 0 is the left compound drawable; it is tinted, then set back with its existing
        // bounds.
        Drawable skuIcon = button.getCompoundDrawables()[0];
        skuIcon.setTint(textColor);
        button.setCompoundDrawables(skuIcon, null, null, null);
        button.setTextColor(textColor);
    }

    /**
     * 显示详情对话框
     * @param record 将要显示的item对象
     */
    public final void showDetailDialog(DataBaseCalculate record) {
        try {
            // 使用自定义主题应用到布局
            @SuppressLint("InflateParams")
            View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_copy, null, false);
            AlertDialogBuilder builder = new AlertDialogBuilder(requireContext(), R.style.AlertDialogStyleBase);

            // 创建自定义视图

            builder.setCustomView(dialogView);
            // 使用自定义布局
            AlertDialog dialog = builder.buildDialog();
            TextView content = dialogView.findViewById(R.id.dialog_content_expression);
            EditText noteInput = dialogView.findViewById(R.id.dialog_et_note);
            Button cancelButton = dialogView.findViewById(R.id.dialog_btn_cancel);
            Button confirmButton = dialogView.findViewById(R.id.dialog_btn_confirm);

            // 初始化对话框
            cancelButton.setText(getString(R.string.cancel));
            confirmButton.setText(getString(R.string.save));

            content.setText(formatHistoryText(record));
            // The note input is filled only when this check on the note returns false, so
            // otherwise it stays empty.
            if(!com.bumptech.glide.d_2.D(record.getNoteStr())) {
                noteInput.setText(record.getNoteStr());
            }
            AppUtils.showKeyboard(dialog, noteInput);


            // 设置按钮点击监听
            cancelButton.setOnClickListener(new DialogButtonListener(this,dialog,3));
            confirmButton.setOnClickListener(new DialogConfirmClickListener(this, records.indexOf(record), noteInput, dialog));
            // The confirm text is colored only when the theme resolves to a nonzero color;
            // otherwise the button keeps its style color.
            if (ThemeColors.resolveColor(themeType, themeIndex, requireContext()) != DEFAULT_VALUE) {
                confirmButton.setTextColor(ThemeColors.resolveColor(themeType, themeIndex, requireContext()));
            }

            // 显示对话框
            dialog.setCanceledOnTouchOutside(false); // 禁止点击外部取消
            dialog.show();


            Window window = dialog.getWindow();

            // 暗模式或 Android 12 以下使用圆角背景
            if (AppUtils.isDarkMode(requireContext()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                window.setBackgroundDrawableResource(R.drawable.round_background_bottom);
            }
            // The width is the smaller of 5/6 of the screen and 320dp. With a 1080px screen and
            // 320dp = 880px, 1080 / 6 * 5 = 900, so 880 is used; the height wraps the content.
            window.setLayout(Math.min(AppUtils.getScreenWidth(requireContext()) / 6 * 5, AppUtils.dpToPx(requireContext(), 320)), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * index is a position in records, read directly with records.get, not an adapter position. A
     * null note shows as empty text. Any exception is printed, and no dialog appears.
     */
    public final void showNoteDialog(int index) {
        try {
            // 使用自定义布局

            @SuppressLint("InflateParams")
            View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_edit_note, null, false);
            AlertDialogBuilder builder = new AlertDialogBuilder(requireContext(), R.style.AlertDialogStyleBase);

            // 创建自定义视图

            builder.setCustomView(dialogView);
            AlertDialog dialog = builder.buildDialog();




            TextView title = dialogView.findViewById(2131297097);
            EditText edtRemarks = dialogView.findViewById(R.id.edt_note_input);
            Button btnClose = dialogView.findViewById(2131297094);
            Button btnConfirm = dialogView.findViewById(2131297096);

            // 初始化对话框
            title.setGravity(Gravity.LEFT);
            btnClose.setText(getString(R.string.cancel));
            btnConfirm.setText(getString(R.string.save));
            edtRemarks.setText(records.get(index).getNoteStr());


            AppUtils.showKeyboard(dialog, edtRemarks);

            // 设置按钮点击监听
            btnClose.setOnClickListener(new DialogButtonListener(this,dialog,4));
            btnConfirm.setOnClickListener(new DialogConfirmClickListener(this, index, edtRemarks, dialog));
            if(ThemeColors.resolveColor(themeType,themeIndex,requireContext())!=DEFAULT_VALUE) {
                btnConfirm.setTextColor(ThemeColors.resolveColor(themeType,themeIndex,requireContext()));
            }

            // 显示对话框
            dialog.setCanceledOnTouchOutside(false); // 禁止点击外部取消
            dialog.show();


            Window window = dialog.getWindow();

            // 暗模式或 Android 12 以下使用圆角背景
            if (AppUtils.isDarkMode(requireContext()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                window.setBackgroundDrawableResource(R.drawable.round_background_bottom);
            }
            window.setLayout(Math.min(AppUtils.getScreenWidth(requireContext()) / 6 * 5, AppUtils.dpToPx(requireContext(), 320)), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Asks the user to confirm clearing the history. The confirm button is shown in the danger
     * color and is handled by DialogButtonListener with code 0, while cancel only dismisses.
     * Unlike the note dialogs, touching outside is not disabled here.
     */
    public final void showClearDialog() {
        try {
            // 使用自定义主题应用到布局
            @SuppressLint("InflateParams")
            View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_delete, null, false);
            AlertDialogBuilder builder = new AlertDialogBuilder(requireContext(), R.style.AlertDialogStyleBase);

            // 创建自定义视图
            builder.setCustomView(dialogView);
            // 使用自定义布局
            AlertDialog dialog = builder.buildDialog();

            // 初始化控件
            TextView title = dialogView.findViewById(R.id.dialog_title);
            TextView message = dialogView.findViewById(R.id.dialog_message);
            Button btnClose = dialogView.findViewById(R.id.btn_cancel);
            Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
            title.setText(getString(R.string.deleteAlarmTitle));
            message.setText(getString(R.string.clearHistoryAlert));
            int danger = ContextCompat.getColor(requireContext(), R.color.danger);
            // 初始化对话框
            btnConfirm.setTextColor(danger);
            btnClose.setText(R.string.cancel);
            btnConfirm.setText(getString(R.string.confirm));
            // 为按钮设置点击事件
            btnClose.setOnClickListener(new DialogDismissListener(dialog, 9));
            btnConfirm.setOnClickListener(new DialogButtonListener(this,dialog,0));


            dialog.show();


            Window window = dialog.getWindow();
            // 暗模式或 Android 12 以下使用圆角背景
            if (AppUtils.isDarkMode(requireContext()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                window.setBackgroundDrawableResource(R.drawable.round_background_bottom);
            }
            window.setLayout(Math.min(AppUtils.getScreenWidth(requireContext()) / 6 * 5, AppUtils.dpToPx(requireContext(), 320)), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public final void onResume() {
        try {
            super.onResume();
            int i = ThemeColors.resolveColor(themeType,themeIndex,requireContext());
            // Logs the type and the color in hex, for example "ff3f51b5".
            Object[] logArgs2 = {themeType, Integer.toHexString(i)};
            Timber.d("当前使用类型:%s,主题颜色:%s", logArgs2);
            if (i != DEFAULT_VALUE) {
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                if (tintEnabled) {
                    int contrastingColor = ThemeColors.toTextColor(requireContext(), i);

                        headerView.setBackgroundColor(i);

                    // 根据背景色深浅设置窗口着色
                    boolean isLight = ThemeColors.isLightColor(requireContext(), i);
                    AppUtils.applyWindowTint(requireActivity(), i,isLight);
                    // 标题与按钮文字
                    titleView.setTextColor(contrastingColor);
                    clearButton.setTextColor(contrastingColor);
                    // 按钮图标
                    tintButton(actionButton,contrastingColor);
                    tintButton(clearButton,contrastingColor);

                    // 图标按钮
                    iconView.setColorFilter(contrastingColor);
                    backButton.setColorFilter(contrastingColor);
                    deleteAllButton.setColorFilter(contrastingColor);



                }
            }

            // 在后台线程查询收藏表是否有记录，结果在主线程交给观察者
            FavoriteHistoryDao dao = viewModel.repository.dao;
            TreeMap<?, ?> queryPool = RoomSQLiteQuery.queryPool;
            // EXISTS with LIMIT 1 stops at the first row and yields 0 or 1, which Room returns as
            // a Boolean; the query has 0 bind arguments.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM favorite_history_data LIMIT 1)", 0);
            DaoCallable callable = new DaoCallable(dao, 3, query);
            MultiListener task = new MultiListener(1, callable);
            Single<Boolean> source = Single.create(task);
            Scheduler ioScheduler = Schedulers.io();
            Objects.requireNonNull(ioScheduler, "scheduler is null");
            // The database is read on the io scheduler, and observeOn below delivers the result on
            // the main thread.
            Single<Boolean> countSingle = source.subscribeOn(ioScheduler);
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            RecordsCountObserver observer = new RecordsCountObserver(this);
            Objects.requireNonNull(observer, "observer is null");
            // A NullPointerException passes through unchanged. Any other Throwable is reported to
            // RxJavaPlugins and then thrown again, wrapped in a NullPointerException with the
            // original as its cause.
            try {
                countSingle.observeOn(mainScheduler).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                RxJavaPlugins.onError(e);
                NullPointerException wrapped = new NullPointerException("subscribeActual failed");
                wrapped.initCause(e);
                throw wrapped;
            }


        } catch (Throwable err){throw err;}
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 监听返回键
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new N_2(10, this, true));

        // 初始化数据处理
        resolveAccentColor();
        loadRecords();

        View countdownList = view.findViewById(R.id.ll_time_list);
        View rootView = requireActivity().getWindow().getDecorView().getRootView();
        // The insets handler is placed on the window's root view and adjusts the ll_time_list
        // view.
        MultiHandler insetsHandler = new MultiHandler(this, 10, countdownList);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsHandler);
        recyclerView = view.findViewById(R.id.rv_history);
        backButton = view.findViewById(R.id.btn_back);
        deleteAllButton = view.findViewById(R.id.btn_delete_all);
        this.headerView = view.findViewById(R.id.header_calculate_card);
        titleView = view.findViewById(R.id.tv_title);
        iconView = view.findViewById(R.id.iv_icon);
        emptyText = view.findViewById(R.id.tv_empty);
        View recycle = view.findViewById(R.id.recycle);
        clearButton = view.findViewById(R.id.btn_fav_all);


        // The codes 0 to 3 given to HistoryButtonListener pick the action for back, the favorites
        // button, delete-all and, further down, the skip button.
        backButton.setOnClickListener(new HistoryButtonListener(this,0));
        clearButton.setOnClickListener(new HistoryButtonListener(this,1));
        deleteAllButton.setOnClickListener(new HistoryButtonListener(this,2));


        DispatchCallback factory = DispatchCallback.createFavoriteCallback(requireContext());
        // Must be set before onResume, which reads viewModel.repository.dao.
        viewModel = (HistoryViewModel) new ViewModelProvider(this.getViewModelStore(), factory).get(HistoryViewModel.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryAdapter(items);
        adapter.noteColor = themeColor;
        recyclerView.setAdapter(adapter);

        // Added as a scroll listener and given the recycle view, which it receives as its only
        // argument.
        recyclerView.addOnScrollListener(new BottomInsetDecoration(recycle));



        // 设置点击监听器
        adapter.onRootClick = new HistoryItemClickHandler(this,0);
        adapter.onDeleteClick = new HistoryItemClickHandler(this,1);


        adapter.onEditClick = new HistoryItemClickHandler(this,2);
        adapter.historyFragment = new MultiListener(17,this);
        adapter.onMoreClick = new HistoryItemClickHandler(this,3);
        adapter.onCopyClick = new HistoryItemClickHandler(this,4);

        actionButton = view.findViewById(R.id.btn_skip_history);
        actionButton.setOnClickListener(new HistoryButtonListener(this,3));


    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_calculate_history, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Disposes the container made in resolveAccentColor and clears view references, which
        // onViewCreated sets again.
        super.onDestroyView();

        // 清理 RxJava 资源
        disposables.dispose();
        disposables.clear();
        disposables = null;

        // 清理 RecyclerView 适配器
        recyclerView.setAdapter(null);
        // 视图引用置空
        recyclerView = null;
        backButton = null;
        emptyText = null;
        headerView =null;
        actionButton = null;
        clearButton = null;
        titleView = null;
        iconView = null;
        deleteAllButton = null;


    }

    /**
     * Navigates from the given view's controller. From calculate_history it goes to homeFragment.
     * From any other destination, or when there is none, it pops the current entry and then opens
     * calculate_favorite. args is always an empty Bundle.
     */
    public static void navigateToContent(View view) {

        Bundle args = new Bundle();
        NavController navController = Navigation.findNavController(view);
        // 获取当前目的地
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination != null&&currentDestination.getId() == R.id.calculate_history) {
            Timber.d("执行的是action 跳转 内容页面");
            navController.navigate(R.id.homeFragment, args);
        } else {
            Timber.d("执行的是直接 跳转 内容页面");
            navController.popBackStack();
            navController.navigate(R.id.calculate_favorite, args);

        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Restores the default color only when tintEnabled, the same flag onResume checks before
        // tinting these buttons.
        if(tintEnabled) {
            int defaultColor = requireContext().getColor(R.color.calculate_item_text);
            tintButton(actionButton,defaultColor);
            tintButton(clearButton,defaultColor);


        }
    }


}
