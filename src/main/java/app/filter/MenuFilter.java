/*
 * Runs the menu grid's search in Filter's two steps. performFiltering builds the matching subset
 * of adapter.allMenus, using titles resolved in the owning fragment's context. publishResults then
 * swaps that subset into adapter.filteredMenus and redraws the grid.
 */
package app.filter;

import android.content.Context;
import android.widget.Filter;

import androidx.fragment.app.Fragment;

import app.location.LocationHelper;
import app.location.MenuAdapter;

import com.example.simplecalculate.ui.menu.data.MenuData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters the menu grid by title: an empty query shows every entry, any other keeps the entries
 * whose title contains it, ignoring case.
 */
public final class MenuFilter extends Filter {
    public final MenuAdapter adapter;

    public MenuFilter(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A null constraint counts as empty, and trimming means a query of spaces also shows
        // everything. Locale.ROOT keeps the lowercasing independent of the device language.
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        List result = new ArrayList();
        // The owning fragment must still be attached, or requireContext throws.
        Context context = ((Fragment) adapter.dragCallback.target).requireContext();
        for (Object item : adapter.allMenus) {
            // performFiltering runs on a worker thread, and each entry's title is resolved afresh
            // for every query.
            String title = new LocationHelper((MenuData) item, context).getMenuTitle();
            if (query.isEmpty() || title.toLowerCase(Locale.ROOT).contains(query)) {
                result.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = result;
        results.count = result.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.filteredMenus = (List) results.values;
        // publishResults runs on the main thread, so the adapter's list is replaced and redrawn
        // there.
        adapter.notifyDataSetChanged();
    }
}
