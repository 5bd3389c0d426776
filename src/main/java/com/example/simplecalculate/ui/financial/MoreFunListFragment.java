/*
 * Shows a menu of items as a single-column list or a four-column grid and opens a chosen position
 * in FinancialActivity. onCreate copies the theme values and the saved layout flag from
 * CodeConfig. onCreateView finds the views and wires the two layout buttons. onResume reloads the
 * ordered items, builds a new MenuAdapter, picks the layout manager and attaches an
 * ItemTouchHelper and the listeners. setGridMode swaps the layout manager while keeping the first
 * visible item, and onPause writes linearMode back to CodeConfig so the next onCreate restores it.
 */
package com.example.simplecalculate.ui.financial;

import A1.ItemClickListener;
import A1.ItemTouchCallback;
import A1.MenuAdapter;

import app.calc.CalcHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.setting.EditMenuOrderFragment;

import e0.u_2;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import theme.ThemeColors;

public class MoreFunListFragment extends Fragment {
    public static final int INITIAL_INDEX = 0;

    public int themeColor;
    public int themeStyle;
    public RecyclerView recyclerView;
    public MenuAdapter adapter;
    /**
     * First visible position captured just before a layout manager swap, so setGridMode can scroll
     * the new manager back to it; when no swap happens it keeps its last value.
     */
    public int scrollPosition;
    public List<String> menuItems;
    /**
     * True shows a LinearLayoutManager and false a four-column GridLayoutManager; it is read from
     * CodeConfig in onCreate and saved back in onPause.
     */
    public boolean linearMode;
    public View menuView;
    /**
     * Helper attached by the last onResume, kept so the next resume can detach it.
     */
    private ItemTouchHelper attachedTouchHelper;

    public MoreFunListFragment() {
        menuItems = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = CodeConfig.themeType;
        themeStyle = CodeConfig.customColor;
        var color = ThemeColors.resolveColor(themeColor, themeStyle, requireContext());
        if (color == 0) {
            ContextCompat.getColor(requireContext(), 2131099767);
        } else {
            ThemeColors.resolveColor(themeColor, themeStyle, requireContext());
        }
        linearMode = CodeConfig.moreFunLinearMode;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_more_fun_list, container, false);
        View toolbar = root.findViewById(R.id.menu_toolbar);

        View decor = requireActivity().getWindow().getDecorView();
        View rootView = decor.getRootView();
        var insetsManager = new InsetsPaddingListener2(toolbar, 7);
        // The listener is set on the window's root view rather than this fragment's root, so it
        // receives the window insets; it is handed the toolbar.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsManager);

        recyclerView = root.findViewById(R.id.menu_rv);
        Button singleRowBtn = root.findViewById(R.id.nav_single_row);
        ImageButton gridButton = root.findViewById(R.id.grid_button);
        menuView = root.findViewById(R.id.menu_ll);
        // Both buttons use the same listener class holding this fragment, told apart by the second
        // argument: 0 for the single-row button, 1 for the grid button.
        singleRowBtn.setOnClickListener(new ItemClickListener(this, 0));
        gridButton.setOnClickListener(new ItemClickListener(this, 1));
        return root;
    }

    /**
     * Needs adapter and recyclerView, which are built in onResume and cleared in onDestroyView, so
     * it only works while the view is resumed. The adapter's linear flag is set first, then the
     * layout manager is replaced and the old first visible position is kept.
     */
    public final void setGridMode(boolean linear) {
        if (linear) {
            adapter.linear = true;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                scrollPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            }
        } else {
            adapter.linear = false;
            // GridLayoutManager extends LinearLayoutManager, so this test also passes while the
            // grid is showing, and a fresh grid manager replaces it.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
            }
        }
        // Setting the adapter again after the manager change rebinds the items for the new linear
        // flag before the list jumps back to the saved position.
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(scrollPosition);
    }


    @Override
    public final void onPause() {
        super.onPause();
        CodeConfig.moreFunLinearMode = linearMode;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Items are reloaded on every resume from the permutation table in CodeConfig, so changes
        // made while this fragment was paused show up.
        menuItems = EditMenuOrderFragment.loadMenuItems(CodeConfig.getPermutationTable(), requireContext());
        adapter = new MenuAdapter();
        adapter.items = menuItems;
        adapter.linear = linearMode;
        if (linearMode) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        }
        // Each resume attaches a new helper, so the one of the last resume is taken off first.
        if (attachedTouchHelper != null) {
            attachedTouchHelper.attachToRecyclerView(null);
        }
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter));
        touchHelper.attachToRecyclerView(recyclerView);
        attachedTouchHelper = touchHelper;
        recyclerView.setAdapter(adapter);
        // The adapter is new on each resume, so its click listener has to be set again each time.
        adapter.onItemClickListener = new CalcHandler(17, this);
        // Clearing first keeps repeated resumes from stacking scroll listeners on the same
        // RecyclerView.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new u_2(5, this));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Views and the adapter go with the view; menuItems and linearMode stay with the fragment.
        recyclerView = null;
        adapter = null;
        menuView = null;
    }

    /**
     * The position travels as a decimal string under "fragmentId", for example position 3 becomes
     * "3".
     */
    public final void navigateTo(int pos) {
        var intent = new Intent(requireContext(), FinancialActivity.class);
        var bundle = new Bundle();
        bundle.putString("fragmentId", String.valueOf(pos));
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
