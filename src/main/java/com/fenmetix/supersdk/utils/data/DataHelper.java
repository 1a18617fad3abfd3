/*
 * DataHelper keeps one shared instance that starts with an in-memory map. On the first init with a
 * non-null Context, it switches to the private preferences file. All three methods lock that
 * instance, so no write can land in the map after init has copied it.
 */
package com.fenmetix.supersdk.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's key-value store, kept in the app's SharedPreferences once a Context is known
 * (init(Context); DeviceUtil.getDeviceId calls it at OpenSDK init). Before that, values are kept
 * in memory and are written to SharedPreferences as soon as init is called. Thread-safe.
 */
public class DataHelper {
    private static final String PREFS_NAME = "supersdk_data";
    /**
     * Created eagerly when the class loads, so instance() needs no locking.
     */
    private static final DataHelper INSTANCE = new DataHelper();

    private SharedPreferences preferences;
    private final Map<String, String> pending = new HashMap<>();

    private DataHelper() {
    }

    public static DataHelper instance() {
        return INSTANCE;
    }

    /** Binds the store to the application's SharedPreferences; later calls are ignored. */
    public synchronized void init(Context context) {
        // A repeated init keeps the first file, even when it gets another Context. A null Context
        // leaves the store in memory.
        if (preferences != null || context == null) {
            return;
        }
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!pending.isEmpty()) {
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String, String> entry : pending.entrySet()) {
                if (entry.getValue() == null) {
                    editor.remove(entry.getKey());
                } else {
                    editor.putString(entry.getKey(), entry.getValue());
                }
            }
            // apply writes to disk in the background. The in-memory preferences already hold the
            // values, so a getKeyData right after init sees them.
            editor.apply();
            pending.clear();
        }
    }

    /** Stores value under key; a null value removes the key. */
    public synchronized void setKeyData(String key, String value) {
        if (preferences == null) {
            // A null value is kept as an entry. That way a removal asked for before init still
            // removes a key already in the file when init copies pending.
            pending.put(key, value);
        } else if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    /** The value stored under key, or null. */
    public synchronized String getKeyData(String key) {
        if (preferences == null) {
            // Before init, a key set to null and a key never set both read as null.
            return pending.get(key);
        }
        return preferences.getString(key, null);
    }
}
