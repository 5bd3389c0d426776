/*
 * Holds the countdown list for the date screens. On creation it parses the stored JSON list and
 * publishes it through an activity-scoped shared view model. On finish it serializes whatever that
 * view model then holds back under the same preference key.
 */
package com.example.simplecalculate.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.lifecycle.ViewModelProvider;

import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.ui.date.DateLiveDataViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import store.PreferenceStore;
import util.AppUtils;

public class DateActivity extends BaseActivity {

    /**
     * Starts empty, so when nothing is stored or parsing fails, the view model still receives this
     * empty list.
     */
    public List countdowns = new ArrayList<>();
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492903);
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}
        int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // светлая тема
                getWindow().getDecorView().setSystemUiVisibility(8192);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // тёмная тема
                break;
        }
        String listObject = PreferenceStore.getInstance(this).getString("countdown_list");
        // A malformed stored string is caught and logged, and countdowns then keeps its empty
        // list.
        if (AppUtils.isNotEmpty(listObject)){
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<List<CountdownData>>() {}.getType();
                countdowns = gson.fromJson(listObject, type);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Scoped to this activity, so finish looks it up through a new provider and still gets
        // this same instance.
        DateLiveDataViewModel sharedViewModel = new ViewModelProvider(this).get(DateLiveDataViewModel.class);
        sharedViewModel.getLiveData().setValue(countdowns);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void finish() {
        // The list as the date screens left it, added to, edited or deleted from, goes back to
        // "countdown_list".
        Object edited = new ViewModelProvider(this).get(DateLiveDataViewModel.class).getLiveData().getValue();
        // The save happens before super.finish, while the view model still holds the edited list.
        PreferenceStore.getInstance(this).saveString("countdown_list", new Gson().toJson(edited));
        super.finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the local night mode that matches the new configuration, then recreates so the
        // screen is rebuilt in that mode.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                // светлая тема
                getDelegate().setLocalNightMode(1);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // тёмная тема
                getDelegate().setLocalNightMode(2);
                break;
        }
        recreate();
    }
}
