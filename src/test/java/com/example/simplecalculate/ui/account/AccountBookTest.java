package com.example.simplecalculate.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import keystore.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {
    @BeforeClass
    public static void keystore() {
        AndroidKeyStoreProvider.install();
    }

    static Fragment current(AccountsActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.account_nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void firstStartSetsPinThenUnlocks() {
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.number_et)).setText("123456");
        ((EditText) dialog.findViewById(R.id.confirm_et)).setText("123456");
        dialog.findViewById(R.id.confirm_btn).performClick();
        for (String d : "123456".split("")) {
            activity.findViewById(activity.getResources().getIdentifier("number_" + d, "id", activity.getPackageName())).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(ExpenseFragment.class, current(activity).getClass());
    }
}
