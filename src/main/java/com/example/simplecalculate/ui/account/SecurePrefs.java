/*
 * Holds one process-wide handle to encrypted shared preferences and writes string values into it.
 * getInstance creates the master key and the encrypted file on the first call, and saveString
 * reuses a single editor for every write.
 */
package com.example.simplecalculate.ui.account;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import timber.log.Timber;

public final class SecurePrefs {
    public static SecurePrefs instance;
    public SharedPreferences encryptedPrefs;
    public SharedPreferences.Editor editor;

    /**
     * Uses the application context, so the static instance never holds on to an activity.
     */
    public static SecurePrefs getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            SecurePrefs tmp = new SecurePrefs();
            try {
                // 生成密钥
                MasterKey.Builder keyBuilder = new MasterKey.Builder(appContext);
                keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                // 创建加密的SharedPreferences
                tmp.encryptedPrefs = EncryptedSharedPreferences.create(appContext, "preferences_info",
                        keyBuilder.build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (Exception e) {
                // If creation fails, the error is logged and the instance is still cached with
                // encryptedPrefs null, so later calls do not retry.
                e.printStackTrace();
                Timber.tag("account.PasswordShare").d("PasswordShare构造函数执行异常 ");
            }

            instance = tmp;
        }
        return instance;
    }

    // 存储String
    public final void saveString(String key, String data) {
        // The editor is created on the first write and reused afterwards; apply updates memory at
        // once and writes to disk in the background.
        if (editor == null) {
            editor = encryptedPrefs.edit();
        }
        editor.putString(key, data);
        editor.apply();
    }
}
