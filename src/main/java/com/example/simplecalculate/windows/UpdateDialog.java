/*
 * Fills three text views from ConfigStore's address map when created, formatting the version into
 * the update_title string. The Update button changes two CodeConfig flags and then starts
 * UpdateService, while Later only closes the prompt.
 */
package com.example.simplecalculate.windows;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.service.ConfigStore;
import com.example.simplecalculate.service.UpdateService;

import java.util.Map;

/**
 * The update prompt that UpdateService opens: the offered version, name and log saved in the address map.
 * Update checks again with the prompt off, so the service downloads it; Later closes the prompt.
 */
public class UpdateDialog extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        // A key absent from the map gives null here.
        Map<String, String> offer = ConfigStore.store.getAddressMap(this);
        ((TextView) findViewById(R.id.update_version)).setText(getString(R.string.update_title, offer.get("version")));
        ((TextView) findViewById(R.id.update_name)).setText(offer.get("name"));
        ((TextView) findViewById(R.id.update_log)).setText(offer.get("log"));
        findViewById(R.id.update_now).setOnClickListener(v -> {
            // Both flags are set before the service starts, so the check it runs sees the prompt
            // turned off and treats the request as manual.
            CodeConfig.showUpdateDialog = false;
            CodeConfig.manualCheck = true;
            startService(new Intent(this, UpdateService.class));
            // The prompt closes at once, and the started service carries on without it.
            finish();
        });
        // Later leaves CodeConfig untouched, so the next check behaves as before.
        findViewById(R.id.update_later).setOnClickListener(v -> finish());
    }
}
