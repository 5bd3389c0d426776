package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import util.AppUtils;

/** The app's key-value store: countdown lists as JSON and the update server address map. */
public class PreferenceStore {
    private static final String NAME = "preference_store";
    private static PreferenceStore instance;
    private SharedPreferences preferences;

    public PreferenceStore() {
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        instance.open(context);
        return instance;
    }

    private SharedPreferences open(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /** The stored text, or "" when there is none. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /** The countdown list that holds the install date. */
    public void saveInstallCountdown(String json) {
        preferences.edit().putString("countdown_list_install", json).apply();
    }

    /**
     * The update servers by id ("ID0", "ID1") plus the last "log", "name" and "version". Saved entries
     * come first; a missing server id is taken from the server setting (AppUtils.getConfigValue).
     */
    public Map<String, String> getAddressMap(Context context) {
        Map<String, String> map = new Gson().fromJson(open(context).getString("address_map", "{}"),
                new TypeToken<HashMap<String, String>>() { }.getType());
        for (String id : new String[]{"ID0", "ID1"}) {
            if (!map.containsKey(id) && AppUtils.getConfigValue(context, id) != null) {
                map.put(id, AppUtils.getConfigValue(context, id));
            }
        }
        return map;
    }

    public void saveAddressMap(Map<String, String> map) {
        preferences.edit().putString("address_map", new Gson().toJson(map)).apply();
    }
}
