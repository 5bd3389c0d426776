/*
 * Shows one user's weight records as a line chart split into fixed-size pages, next to a list,
 * with two tab buttons and prev/next buttons. onCreate runs resolveAccentColor, which sets the
 * theme color, database helper, user name and paging defaults that onCreateView later relies on.
 * onCreateView builds the views, starts a background query of the user's rows and styles the
 * chart; the query results go to WeightQueryCallback. refreshChart reads the shared weightList,
 * slices out the current page and redraws. onClick changes pageSize or currentPage before calling
 * refreshChart, and onDestroyView disposes the subscriptions and drops the view references.
 */
package com.example.simplecalculate.ui.weight;

import app.calculator.BaseCalcFragment;

import app.core.AlertDialogBuilder;

import locator.LocationInputDialog;
import app.location.listener.LocationAdapter;

import app.ui.callbacks.QueryObservables;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomSQLiteQuery;

import timber.log.Timber;

import model.BodyMetrics;

import theme.ThemeColors;

import com.google.common.collect.Lists;

import marker.ChartMarkerView;

import util.AppUtils;

import weight.BmiEncryptionRecord;
import weight.BmiRecord;
import weight.WeightChartCallbacks;
import weight.WeightChartSelection;
import weight.WeightDialogClickListener;
import weight.WeightErrorHandler;
import weight.WeightQueryCallback;
import weight.WeightViewModel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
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
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.DialogClickHandler;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.ChartAxisFormatter;
import com.example.simplecalculate.ui.account.DialogDismissListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


public class WeightChartFragment extends BaseCalcFragment {

    public int currentPage; // 当前页
    public int pageSize; // 每页大小
    public int pageCount; // 总页数
    public String userName;
    public int colorPrefSubKey;
    public LocationInputDialog dialog;
    public LocationAdapter adapter;
    public RecyclerView recyclerView;
    public FloatingActionButton addButton;
    public CompositeDisposable subscription;
    public WeightErrorHandler database;
    public BmiRecord bmiCache;
    public TextView emptyView;
    public LineChart chart;
    public WeightViewModel viewModel;
    /**
     * The LineDataSet is built over this same list, so refreshChart clears and refills it rather
     * than replacing it.
     */
    public ArrayList chartEntries;
    public int colorPrefKey;
    public int themeColor;
    /**
     * Index 0 is tab 1, which onClick pairs with 10 records per page; index 1 is tab 2, paired
     * with 100.
     */
    public final Button[] tabButtons = new Button[2];
    public Button nextButton;
    public Button prevButton;
    /**
     * The adapter's items point at this same list object, so the list view and the chart read the
     * same records; the synchronized wrapper makes each single call atomic.
     */
    public final List weightList = Collections.synchronizedList(new ArrayList<>());

    /**
     * chartEntries is also recreated in onCreateView if null, because onDestroyView nulls it while
     * the fragment instance can get a new view.
     */
    public WeightChartFragment() {
        chartEntries = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateView, which reads database, themeColor and userName as set
        // here.
        resolveAccentColor();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_weight_record, container, false);
        // The ViewModel is scoped to the activity, so this instance is shared with anything else
        // obtained from the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(WeightViewModel.class);
        // This is recreated after onDestroyView nulled it; resolveAccentColor runs only from
        // onCreate, so it would not recreate it on a new view.
        if (subscription == null) {
            subscription = new CompositeDisposable();
        }
        if (chartEntries == null) {
            chartEntries = new ArrayList<>();
        }
        recyclerView = root.findViewById(R.id.recycler);
        addButton = root.findViewById(R.id.add_btn);
        emptyView = root.findViewById(R.id.empty_view);
        chart = root.findViewById(R.id.chart);

        Button tab1 = root.findViewById(R.id.tab_1);
        Button tab2 = root.findViewById(R.id.tab_2);
        nextButton = root.findViewById(R.id.next_btn);
        prevButton = root.findViewById(R.id.prev_btn);

        Button[] buttons = tabButtons;
        buttons[0] = tab1;
        buttons[1] = tab2;
        // Tab 1 starts selected to match the initial pageSize of 10.
        tab1.setSelected(true);
        tab1.setTextColor(themeColor);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        adapter = new LocationAdapter(1);
        adapter.items = weightList;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        adapter.tag = new WeightChartSelection(this, 0);
        adapter.action = new WeightChartSelection(this, 1);

        addButton.setOnClickListener(new WeightDialogClickListener(this, 0));

        WeightViewModel model = viewModel;
        // The LiveData is created lazily, then observed with the view lifecycle owner so the
        // observer goes away with the view.
        if (model.events == null) {
            model.events = new MutableLiveData<>();
        }
        model.events.observe(getViewLifecycleOwner(), new WeightChartCallbacks(this));

        // 数据库查询bmi
        Timber.d("加载查询bmi数据", new Object[0]);
        BmiEncryptionRecord dao = (BmiEncryptionRecord) database.target;
        // The four parameters are user name, LIMIT, page number and page size, and OFFSET is (page
        // − 1) × size; with page 1 and limit 1000 the offset is 0, so this returns the user's
        // first 1000 rows by descending id.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM bmiData WHERE user_name=? ORDER BY id DESC LIMIT ? OFFSET (? - 1) * ?", 4);
        // A null name is bound as SQL NULL, and user_name=NULL matches no row.
        if (userName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userName);
        }
        long limit = 1000;
        statement.bindLong(2, limit);
        statement.bindLong(3, 1);
        statement.bindLong(4, limit);
        // The query runs on the IO scheduler and delivers on the main thread, so the callback can
        // update views.
        QueryObservables.createObservable((BmiDatabase) dao.owner, new String[]{"bmiData"}, new DaoCallable(dao, 8, statement))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeightQueryCallback(this));

        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        YAxis axisLeft = chart.getAxisLeft();
        YAxis axisRight = chart.getAxisRight();
        Legend legend = chart.getLegend();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Both axes start at 0, so zero-weight points sit on the baseline.
        xAxis.setAxisMinimum(0f);
        axisLeft.setAxisMinimum(0f);

        legend.setEnabled(false);
        chart.setNoDataText(getString(R.string.no_data_text));

        xAxis.setTextColor(requireContext().getColor(R.color.white));
        axisLeft.setTextColor(requireContext().getColor(R.color.white));
        xAxis.setAxisLineColor(requireContext().getColor(R.color.white));
        axisLeft.setGridColor(requireContext().getColor(R.color.white));

        xAxis.setDrawGridLines(false);
        xAxis.setGranularityEnabled(true);
        axisRight.setDrawGridLines(false);
        axisLeft.setDrawGridLines(true);

        axisRight.setEnabled(false);
        axisLeft.setDrawAxisLine(false);
        // 描述信息
        Description description = new Description();
        description.setEnabled(false);
        chart.setExtraBottomOffset(8);
        chart.setDescription(description);

        // 如果存在彩色主题
        int colorThemes = ThemeColors.resolveColor(colorPrefKey, colorPrefSubKey, requireContext());
        // resolveColor returns 0 when there is no color theme; in that case the FAB, chart
        // background and tab strokes keep their defaults.
        if (colorThemes != 0) {
            addButton.setBackgroundTintList(ColorStateList.valueOf(colorThemes));
            chart.setBackground(new ColorDrawable(colorThemes));
            int i = Build.VERSION.SDK_INT;
            // From Q on, getStateDrawable(0) reaches the first state's drawable, and both tabs get
            // a 4 px stroke; below Q that method is unavailable, so selectTab strokes only the
            // selected tab's current drawable.
            if (i >= Build.VERSION_CODES.Q) {
                StateListDrawable buttonDraw;
                GradientDrawable gradientDrawable;
                buttonDraw = (StateListDrawable) tabButtons[0].getBackground();
                gradientDrawable = (GradientDrawable) buttonDraw.getStateDrawable(0);
                gradientDrawable.setStroke(4, colorThemes);

                buttonDraw = (StateListDrawable) tabButtons[1].getBackground();
                gradientDrawable = (GradientDrawable) buttonDraw.getStateDrawable(0);
                gradientDrawable.setStroke(4, colorThemes);
            } else {
                selectTab(0, tabButtons);
            }
        }
        return root;
    }

    @Override
    public void resolveAccentColor() {
        super.resolveAccentColor();
        colorPrefKey = CodeConfig.themeType;
        colorPrefSubKey = CodeConfig.customColor;
        // 回退颜色值
        int color;
        if (ThemeColors.resolveColor(colorPrefKey, colorPrefSubKey, requireContext()) != 0) {
            color = ThemeColors.resolveColor(colorPrefKey, colorPrefSubKey, requireContext());
        } else {
            color = ContextCompat.getColor(requireContext(), R.color.orange);
        }
        themeColor = color;
        database = new WeightErrorHandler(requireContext());
        subscription = new CompositeDisposable();
        this.userName = "default";
        currentPage = 1; // 分页当前页
        pageSize = 10; // 分页大小
        pageCount = (weightList.size() + pageSize - 1) / pageSize;
    }

    /**
     * 选择统计按钮
     *
     * @param index 被选中按钮的下标
     * @param btns  按钮数组
     */
    public void selectTab(int index, Button[] btns) {
        int tintColor = ThemeColors.resolveColor(colorPrefKey, colorPrefSubKey, requireContext());
        if (tintColor == 0) {
            tintColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
        }
        int normalColor = ContextCompat.getColor(requireContext(), R.color.gray);

        int idx = 0;
        for (Button btn : btns) {
            // Selection is set first so the isSelected check on the next line sees the new state.
            btn.setSelected(idx == index);
            btn.setTextColor(btn.isSelected() ? tintColor : normalColor);
            idx++;
        }
        // 如果存在彩色主题
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ThemeColors.resolveColor(colorPrefKey, colorPrefSubKey, requireContext()) != 0) {
                int strokeColor = ThemeColors.resolveColor(colorPrefKey, colorPrefSubKey, requireContext());
                for (Button btn : btns) {
                    if (!btn.isSelected()) {
                        continue;
                    }
                    // 此处强制转换会有错误风险
                    StateListDrawable bgStateListDrawable = (StateListDrawable) btn.getBackground();
                    // 动态更改背景
                    GradientDrawable gradient = (GradientDrawable) bgStateListDrawable.getCurrent();
                    gradient.setStroke(4, strokeColor);
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_1:
                selectTab(0, tabButtons);
                // Changing the page size leaves currentPage alone; refreshChart resets it to 1 if
                // it now exceeds pageCount.
                pageSize = 10;
                refreshChart();
                break;
            case R.id.tab_2:
                selectTab(1, tabButtons);
                pageSize = 100;
                refreshChart();
                break;
            case R.id.next_btn:
                // The bound is the pageCount from the last refresh; for example, 25 records at
                // size 10 give (25 + 9) / 10 = 3, so next stops at page 3.
                if (currentPage < pageCount) {
                    currentPage += 1;
                }
                refreshChart();
                break;
            case R.id.prev_btn:
                if (currentPage > 1) {
                    currentPage -= 1;
                }
                refreshChart();
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes pageCount, pads a copy of the records to a whole number of pages, takes the
     * current page and plots it with x from 0 to size − 1. It then rebuilds the data set,
     * formatter and marker and shows or hides the paging buttons.
     */
    public void refreshChart() {
        List records = weightList;
        int size = pageSize;
        pageCount = (records.size() + size - 1) / size;
        // For example, on page 3 at size 10, switching to size 100 with 25 records gives pageCount
        // 1, so the page resets to 1.
        if (currentPage > pageCount) {
            currentPage = 1;
        }
        int page = currentPage;

        if (chartEntries.size() > 0) {
            this.chartEntries.clear();
        }
        ArrayList entries = this.chartEntries;
        ArrayList pageEntries = new ArrayList<>();
        if (records.size() != 0) {
            // Padding works on this copy, so the filler BodyMetrics never reach weightList or the
            // adapter.
            CopyOnWriteArrayList padded = new CopyOnWriteArrayList<>(records);
            CopyOnWriteArrayList pages = new CopyOnWriteArrayList<>();
            if (padded.size() != 0 && size > 0) {
                // 用空记录补齐到每页大小的整数倍
                while (padded.size() % size != 0) {
                    padded.add(new BodyMetrics());
                }
                if (size <= 0) {
                    throw new IllegalArgumentException("Size must be greater than 0");
                }
                pages.addAll(Lists.partition(padded, size));
            }
            // The page number is clamped into 1..pages.size() and made 0-based; page 3 of 3 picks
            // index 2.
            List pageRecords = (List) pages.get(Math.min(Math.max(1, page), pages.size()) - 1);
            int last = size - 1;
            // 倒序放入,横坐标从 0 开始
            for (int i = last; i >= 0; i--) {
                BodyMetrics metrics = (BodyMetrics) pageRecords.get(i);
                if (metrics.weight == 0.0) {
                    pageEntries.add(new Entry(last - i, 0.0F));
                } else {
                    pageEntries.add(new Entry(last - i, (float) metrics.weight));
                }
            }
        }
        // With no records this list stays empty and the chart gets an empty data set.
        entries.addAll(pageEntries);
        LineDataSet dataSet = new LineDataSet(this.chartEntries, EnumNameUtils.concat(this.userName, "的体重"));
        dataSet.setColor(requireContext().getColor(R.color.white));
        dataSet.setDrawFilled(true);
        dataSet.setValueTextSize(12f);
        dataSet.setCircleColor(this.themeColor);
        dataSet.setFillColor(requireContext().getColor(R.color.white));
        // The line is drawn as a smoothed cubic curve with point values hidden; the marker
        // attached below shows values on selection.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setDrawValues(false);

        LineData lineData = new LineData(dataSet);
        final XAxis xAxis = this.chart.getXAxis();
        xAxis.setValueFormatter(new ChartAxisFormatter(this, 3));

        this.chart.setData(lineData);
        // A new marker is created and attached on every refresh, and its listener is another
        // WeightChartCallbacks on this fragment.
        ChartMarkerView markerView = new ChartMarkerView(requireContext(), this.chart);
        markerView.setChartView(this.chart);
        this.chart.setMarker(markerView);
        markerView.setOnMarkerViewListener(new WeightChartCallbacks(this));

        this.chart.invalidate();

        // Next shows only when a later page exists and Prev only after page 1, so with a single
        // page both are hidden.
        this.nextButton.setVisibility(this.currentPage < this.pageCount ? View.VISIBLE : View.GONE);
        this.prevButton.setVisibility(this.currentPage > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // The dismiss, dispose and null steps release the dialog window, the Rx subscriptions and
        // the view objects. The fragment instance survives, and onCreateView recreates the
        // subscription and chartEntries.
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        recyclerView = null;
        addButton = null;
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = null;
        emptyView = null;
        chart = null;
        chartEntries = null;
        adapter = null;
    }

    /**
     * Builds and shows a delete confirmation on the fragment's context. Cancel dismisses through
     * DialogDismissListener, and Confirm hands the fragment, the list position and the dialog to
     * DialogClickHandler.
     */
    public static void showEditDialog(WeightChartFragment fragment, int position) {
        View view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.dialog_confirm, null, false);
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext(), androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setCustomView(view);
        Dialog dialog = builder.buildDialog();

        TextView textView = view.findViewById(R.id.dialog_title);
        TextView dialogMessage = view.findViewById(R.id.message);
        Button dialogCancel = view.findViewById(R.id.cancel);
        Button dialogConfirm = view.findViewById(R.id.confirm);
        textView.setText(fragment.getString(R.string.delete));
        dialogMessage.setText(fragment.getString(R.string.message_delete_conflict));
        dialogCancel.setText(fragment.getString(R.string.cancel));
        dialogConfirm.setText(fragment.getString(R.string.message_delete_confirm));
        dialogConfirm.setTextColor(fragment.requireContext().getColor(R.color.red));

        dialogCancel.setOnClickListener(new DialogDismissListener(dialog, 12));
        dialogConfirm.setOnClickListener(new DialogClickHandler(fragment, position, dialog, 6));
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        // The light background drawable applies in dark mode or below Android 12 (S); otherwise
        // the dialog theme's background stays.
        if (AppUtils.isDarkMode(fragment.requireContext()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_light_bg);
        }
        // The width is the smaller of 5/6 of the screen width and 320 dp in pixels; a 1080 px
        // screen gives 1080 / 6 * 5 = 900, compared against 320 dp converted to px.
        dialogWindow.setLayout(Math.min(AppUtils.getScreenWidth(fragment.requireContext()) / 6 * 5,
                AppUtils.dpToPx(fragment.requireContext(), 320)), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
    }

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }
}
