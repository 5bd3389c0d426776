/*
 * Anonymous-style Gson TypeToken capturing PasswordRecord for type-aware JSON reading.
 */
package com.example.simplecalculate.ui.account;

import com.example.simplecalculate.data.PasswordRecord;
import com.google.gson.reflect.TypeToken;

class ConfigFragment$6 extends TypeToken<PasswordRecord> {

    public ConfigFragment$6() {
    }
}
