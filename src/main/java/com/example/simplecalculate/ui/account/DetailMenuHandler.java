package com.example.simplecalculate.ui.account;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import m.V0_2;

/**
 * Hands menu and index callbacks straight to the owning DetailFragment and keeps no other state.
 */
public final class DetailMenuHandler implements j4.d_2, V0_2 {

    public final DetailFragment detailFragment;

    public DetailMenuHandler(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public final void g(int i) {
        int i2 = DetailFragment.INITIAL_INDEX;
        detailFragment.updateSubtypes(i);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem) {
        int i = DetailFragment.INITIAL_INDEX;
        DetailFragment fragment = this.detailFragment;
        fragment.getClass();
        // Only this item saves and leaves the screen; every click, matched or not, is reported as
        // handled.
        if (menuitem.getItemId() == 2131296360) {
            fragment.saveAccount();
            NavController navController = Navigation.findNavController(fragment.requireView());
            navController.popBackStack();
        }
        return true;
    }
}
