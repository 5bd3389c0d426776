/*
 * Wraps one SharedPreferences store chosen by VALUE: 1 opens the plain app-private file named
 * after the package, and any other value opens an encrypted file named preferences_setting.
 */
package com.example.simplecalculate.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import timber.log.Timber;

public final class SettingPreferences {

    public static SettingPreferences instance;
    public static SettingPreferences fallbackInstance;

    // Stays null when the encrypted store cannot be created
    public SharedPreferences preferences;

    public SettingPreferences(Context c, int VALUE) {
        switch (VALUE) {

            default -> {
                try {
                    // The master key uses AES-256-GCM. Preference keys are encrypted with
                    // AES-256-SIV, which is deterministic, so the same key name always maps to the
                    // same stored name. Values are encrypted with AES-256-GCM.
                    MasterKey.Builder params = new MasterKey.Builder(c);
                    params.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                    preferences = EncryptedSharedPreferences.create(c, "preferences_setting", params.build(),
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                } catch (Exception e) {
                    e.printStackTrace();
                    Timber.tag(" SettingShare").e(" SettingShare构造函数执行异常 ");
                }
            }
            case (1) -> preferences = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
        }
    }
}
