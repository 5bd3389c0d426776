/*
 * Loads the menu entries once, shows them in a draggable list whose adapter shares the same list,
 * and writes the resulting order back when the page pauses. The static helpers read the saved JSON
 * (or the default entries), arrange it by an id table, filter the visible entries and save a list.
 */
package com.example.simplecalculate.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.misc.CalcHelper;
import app.calculator.BaseCalcFragment;
import app.location.MenuFragment;
import app.ui.callbacks.MultiListener;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.menu.data.MenuData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import menustore.MenuRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu order page: drag an entry by its handle, show or hide it, or restore the default order.
 * The order is saved on pause and read by the calculator's menu. The menu entries themselves, with
 * their visibility and usage counts, are kept as JSON in "main_parameter".
 */
public class EditMenuOrderFragment extends BaseCalcFragment {
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_ORDER = 0;
    /**
     * Preference key of the menu JSON inside the "main_parameter" file.
     */
    private static final String MENU_KEY = "menuList";

    public List menus;
    public MenuAdapter orderAdapter;

    /** The saved entries (or the default ones) in the order of the table. */
    public static List<MenuData> loadMenuList(int[] table, Context context) {
        // When no JSON has been saved yet, the repository's default entries are ordered instead.
        String json = context.getSharedPreferences("main_parameter", Context.MODE_PRIVATE).getString(MENU_KEY, null);
        List<MenuData> saved = json == null ? MenuRepository.loadDefaultMenus(context)
                : new Gson().fromJson(json, TypeToken.getParameterized(List.class, MenuData.class).getType());
        List<MenuData> ordered = new ArrayList<>();
        // The table decides both order and membership: table {3, 1} over saved ids 1, 2 and 3
        // gives [3, 1], so id 2 is dropped, and a table id with no saved entry is skipped.
        for (int id : table) {
            for (MenuData data : saved) {
                if (data.getId() == id) {
                    ordered.add(data);
                    // Only the first entry with a matching id is taken, so duplicate saved ids do
                    // not repeat.
                    break;
                }
            }
        }
        return ordered;
    }

    /** The entries of the more-functions list: those not hidden, in the order of the table. */
    public static List loadMenuItems(int[] table, Context context) {
        List<MenuData> items = new ArrayList<>();
        for (MenuData data : loadMenuList(table, context)) {
            // Hidden entries are left out, and the visible ones keep the table order.
            if (data.isVisibleEnable()) {
                items.add(data);
            }
        }
        return items;
    }

    public static void saveMenuList(Context context, List list) {
        // apply() writes asynchronously; the whole list, hidden entries included, goes out as one
        // JSON string.
        context.getSharedPreferences("main_parameter", Context.MODE_PRIVATE).edit()
                .putString(MENU_KEY, new Gson().toJson(list)).apply();
    }

    /** Rewrites the saved entries in the order of the table. */
    public static void applyMenuOrder(int[] table, Context context) {
        // This rewrite loses entries whose id is not in the table, because loadMenuList drops
        // them.
        saveMenuList(context, loadMenuList(table, context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolveAccentColor();
        // Loaded in onCreate rather than onCreateView, so a rebuilt view reuses the same list and
        // its edits.
        menus = loadMenuList(CodeConfig.getPermutationTable(), requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_menu_order, container, false);
        Toolbar toolbar = view.findViewById(R.id.edit_menu_toolbar);
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().getWindow().getDecorView().getRootView(),
                new InsetsPaddingListener2(toolbar, 27));
        toolbar.setNavigationOnClickListener(new DispatchClickListener(18, this));
        toolbar.setOnMenuItemClickListener(new EditMenuOrderItemClickListener(this));
        RecyclerView recyclerView = view.findViewById(R.id.edit_menu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        orderAdapter = new MenuAdapter();
        // The adapter holds the menus list itself, so any reordering done on its items is what
        // onPause saves.
        orderAdapter.items = menus;
        ItemTouchHelper touchHelper = new ItemTouchHelper(new MenuTouchCallback(orderAdapter));
        touchHelper.attachToRecyclerView(recyclerView);
        // DragTouchListener starts the drag through this helper
        orderAdapter.listener = new MultiListener(18, touchHelper);
        recyclerView.setAdapter(orderAdapter);
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The id table is updated before saveParameters runs, so it already holds the new order by
        // then.
        CodeConfig.permutationTable = MenuFragment.toIdArray(menus);
        saveMenuList(requireContext(), menus);
        CalcHelper.saveParameters(CodeConfig.historyIndex, CodeConfig.pager, requireContext());
    }
}
