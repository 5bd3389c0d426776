/*
 * Shows the coordinates of one group in a list, with a button for adding an address and a
 * confirmation dialog for deleting an entry. onCreate runs resolveAccentColor, which fixes groupId
 * to 1 before onCreateView binds it into a paged Room query. The query result goes through an Rx
 * observable to a ResultConsumer on the main thread, and item events go to two
 * ListItemActionListener instances. onDestroyView drops the view references and disposes the
 * subscription, so each onCreateView rebuilds the adapter, repository and query. showInputDialog
 * is static and takes the fragment as an argument.
 */
package com.example.simplecalculate.ui.location;

import app.calculator.BaseCalcFragment;

import app.location.listener.ListItemActionListener;
import app.location.listener.LocationAdapter;

import squareToggleButton.ArticleItem;
import coordinate.CoordinateDao;
import coordinate.CoordinateQuery;
import coordinate.LocationRepository;

import util.AppUtils;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.DialogDismissListener;
import com.example.simplecalculate.ui.account.DispatchingClickListener;
import com.example.simplecalculate.ui.account.ResultConsumer;
import com.getbase.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AlertDialog;
import androidx.room.RoomSQLiteQuery;

import app.ui.callbacks.QueryObservables;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.TreeMap;

import theme.ThemeColors;

/**
 * 地址列表界面
 */
public class LocationListFragment extends BaseCalcFragment {
    public static final int ZERO = 0;
    public FloatingActionButton addButton;
    public RecyclerView recyclerView;
    public LocationAdapter adapter;
    public LocationRepository repository;
    public CompositeDisposable subscription;
    public TextView emptyView;

    /**
     * Group whose coordinates are listed; it is set in resolveAccentColor and read when the query
     * is bound, so it must be set before onCreateView runs.
     */
    public long groupId;

    @Override
    public final void resolveAccentColor() {
        // Super runs first, then the group is fixed to 1; onCreate calls this, so groupId is ready
        // before the view exists.
        super.resolveAccentColor();
        //分组id
        groupId = 1L;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        addButton = view.findViewById(R.id.add_button);
        emptyView = view.findViewById(R.id.empty_view);
        adapter = new LocationAdapter(0);

        repository = new LocationRepository(requireContext());
        subscription = new CompositeDisposable();

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        // Both item callbacks point back to this fragment; the second argument tells the two
        // listener instances apart, 0 for tag and 1 for action.
        adapter.tag = new ListItemActionListener(this, 0);
        adapter.action = new ListItemActionListener(this, 1);

        // The fragment itself handles the button in onClick below.
        addButton.setOnClickListener(this);

        // first page of up to 1000 coordinates of the group, newest first
        CoordinateDao coordinateDao = repository.dao;
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        // acquire hands out a pooled RoomSQLiteQuery with 4 argument slots, one per ? marker. With
        // page 1 and size 1000 the offset is (1 - 1) * 1000 = 0, so the query reads LIMIT 1000
        // OFFSET 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM coordinate WHERE group_id=? ORDER BY id DESC LIMIT ? OFFSET (? - 1) * ?", 4);
        query.bindLong(1, groupId);
        long pageSize = 1000;
        query.bindLong(2, pageSize);
        // Arguments are bound in placeholder order: group, limit, page number, page size.
        query.bindLong(3, 1);
        query.bindLong(4, pageSize);
        // The query runs on the io scheduler, and results are observed on the main thread because
        // ResultConsumer works with views. The disposable is kept in subscription so that
        // onDestroyView can cancel it.
        subscription.add(QueryObservables.createObservable(coordinateDao.database, new String[]{"coordinate"}, new CoordinateQuery(coordinateDao, query, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(2, this)));

        int accentColor = ThemeColors.resolveColor(styleIndex, accentIndex, requireContext());
        // If resolveColor returns TRANSPARENT, no accent is applied and the button keeps its
        // layout colors.
        if (accentColor != Color.TRANSPARENT) {
            addButton.setColorNormal(accentColor);
            // The pressed state uses the accent blended with black at weight 0.9.
            addButton.setColorPressed(AppUtils.blendColors(accentColor, Color.BLACK, 0.9));
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Views are released after super so the destroyed hierarchy can be collected while the
        // fragment object lives on.
        recyclerView = null;
        adapter.items = null;
        adapter = null;
        if (subscription != null) {
            // Disposing keeps query results from reaching ResultConsumer once the views are gone.
            subscription.dispose();
        }
        subscription = null;
        emptyView = null;
        addButton = null;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.add_button) {
            ((LocationActivity) requireActivity()).showAddressInput();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolveAccentColor();
    }

    /**
     * Builds and shows a delete confirmation for one item. Cancel dismisses it through
     * DialogDismissListener, and delete goes to DispatchingClickListener together with the
     * fragment, the item and the dialog.
     */
    public static void showInputDialog(LocationListFragment baseCalcFragment, ArticleItem coordinate) {
        View view = LayoutInflater.from(baseCalcFragment.requireContext()).inflate(R.layout.dialog_delete_layout, null, false);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(baseCalcFragment.requireContext(), R.style.CustomAlertDialogStyle);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        TextView dialogContent = view.findViewById(R.id.dialog_content);
        Button btnNegative = view.findViewById(R.id.btn_negative);
        Button btnPositive = view.findViewById(R.id.btn_positive);

        dialogTitle.setText(baseCalcFragment.getString(R.string.tips));
        dialogContent.setText(baseCalcFragment.getString(R.string.delete_msg));
        btnNegative.setText(baseCalcFragment.getString(R.string.cancel));
        btnPositive.setText(baseCalcFragment.getString(R.string.delete));
        btnPositive.setTextColor(baseCalcFragment.requireContext().getColor(R.color.error_color));

        btnNegative.setOnClickListener(new DialogDismissListener(dialog, 10));
        btnPositive.setOnClickListener(new DispatchingClickListener(5, baseCalcFragment, coordinate, dialog));
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // The custom background is set in dark mode, and on any API below VERSION_CODES.S whatever
        // the mode.
        if (AppUtils.isDarkMode(baseCalcFragment.requireContext()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.default_dialog_bg);
        }
        int screenWidthPx = AppUtils.getScreenWidth(baseCalcFragment.requireContext());
        int maxWidth = AppUtils.dpToPx(baseCalcFragment.requireContext(), 320);
        // Width is five sixths of the screen, capped at 320dp. The integer division happens first,
        // so 1080 px gives 180 * 5 = 900 px. With a 960 px cap that is 900 px.
        int dialogWidth = Math.min((screenWidthPx / 6) * 5, maxWidth);
        dialogWindow.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
    }
}
