/*
 * Shows the settings navigation host and, when the intent asks for it, navigates straight to one
 * destination.
 */
package com.example.simplecalculate.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.example.simplecalculate.R;

/**
 * Hosts the settings pages. An optional "fragmentId" extra (a destination id as decimal text)
 * opens that page over the settings hub.
 */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        String fragmentId = getIntent().getStringExtra("fragmentId");
        // Runs only on first creation, because after recreation the NavController restores its own
        // back stack and navigating again would stack the page twice. Text that is not a number
        // makes parseInt throw.
        if (savedInstanceState == null && fragmentId != null) {
            ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_setting))
                    .getNavController().navigate(Integer.parseInt(fragmentId));
        }
    }
}
