/*
 * Serves DetailFragment both as spinner selection listener and as toolbar menu listener. A spinner
 * pick passes its position straight to updateSubtypes. The single matching menu id saves the
 * account, then pops the back stack. Every menu click returns true, so it is reported as handled
 * even when the id does not match.
 */
package com.example.simplecalculate.ui.account;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import androidx.appcompat.widget.Toolbar;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public final class DetailMenuHandler implements OnSpinnerItemSelectedListener, Toolbar.OnMenuItemClickListener {

    public final DetailFragment detailFragment;

    public DetailMenuHandler(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, android.view.View view, int i, long id) {
        int i2 = DetailFragment.INITIAL_INDEX;
        detailFragment.updateSubtypes(i);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem) {
        int i = DetailFragment.INITIAL_INDEX;
        DetailFragment fragment = this.detailFragment;
        fragment.getClass();
        if (menuitem.getItemId() == 2131296360) {
            fragment.saveAccount();
            NavController navController = Navigation.findNavController(fragment.requireView());
            navController.popBackStack();
        }
        return true;
    }
}
