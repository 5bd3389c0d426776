/*
 * Registered on the account book's NavController, it runs after every navigation and keeps the
 * bottom bar and the saved tab in step with the screen shown.
 */
package com.example.simplecalculate.ui.account;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.ConfigData;
import com.example.simplecalculate.ui.activity.AccountsActivity;

/**
 * Follows the account book's navigation: on one of the four tab pages the bottom bar shows with
 * that tab selected and the page is kept as ConfigData.accountPager; on the lock, detail and filter
 * screens the bar hides.
 */
public final class AccountDestinationListener implements NavController.OnDestinationChangedListener {
    public final AccountsActivity activity;

    public AccountDestinationListener(AccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
        int id = destination.getId();
        // Maps the four tab destinations to 0 to 3, the same numbers setCurrentPage and
        // accountPager use; any other destination gives -1.
        int page = id == R.id.accountListFragment ? 0 : id == R.id.accountMonthFragment ? 1
                : id == R.id.accountCategoryFragment ? 2 : id == R.id.accountYearFragment ? 3 : -1;
        // Until the bar exists nothing changes, not even accountPager.
        if (activity.bottomNavigationBar == null) {
            return;
        }
        activity.bottomNavigationBar.setVisibility(page < 0 ? View.GONE : View.VISIBLE);
        // The view model's config must already hold a ConfigData when a tab page shows. It is
        // changed in place rather than set again, so observers of that LiveData are not notified.
        if (page >= 0) {
            activity.bottomNavigationBar.setCurrentPage(page);
            ((ConfigData) activity.viewModel.getConfigData().getValue()).setAccountPager(page);
        }
    }
}
