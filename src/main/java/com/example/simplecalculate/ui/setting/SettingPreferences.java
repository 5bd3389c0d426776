package com.example.simplecalculate.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;

import log.EventLogger;

/**
 * Wraps one SharedPreferences. VALUE 1 opens the plain per-package file; any other value opens the
 * encrypted store "preferences_setting".
 */
public final class SettingPreferences {

    public static SettingPreferences instance;
    public static SettingPreferences fallbackInstance;

    // Stays null when the encrypted store cannot be created
    public SharedPreferences preferences;

    public SettingPreferences(Context c, int VALUE) {
        switch (VALUE) {

            default -> {
                // Key setup and store creation share one try, so a failure in either is logged and
                // construction still completes.
                try {
                    m0.e_2 params = new m0.e_2(c);
                    params.b();
                    preferences = m0.d_2.a(c, "preferences_setting", params.a(),
                            m0.b_2.AES256_SIV, m0.c_2.AES256_GCM);
                } catch (Exception e) {
                    e.printStackTrace();
                    EventLogger.tag(" SettingShare").error(" SettingShare构造函数执行异常 ");
                }
            }
            case (1) -> preferences = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
        }
    }
}
