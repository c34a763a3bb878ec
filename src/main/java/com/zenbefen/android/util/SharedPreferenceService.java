/*
 * Holds one shared wrapper over the app's private preferences file, where every value is stored as
 * a string; booleans become the text true or false.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences; every value is kept as text.
 */
public class SharedPreferenceService {

    private static SharedPreferenceService instance;

    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        preferences = context.getSharedPreferences("factory", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceService getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the single instance holds no activity; later
            // calls ignore the context they pass.
            instance = new SharedPreferenceService(context.getApplicationContext());
        }
        return instance;
    }

    public String get(String key, String def) {
        return preferences.getString(key, def);
    }

    public void put(String key, boolean value) {
        // apply saves in the background and returns at once.
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
