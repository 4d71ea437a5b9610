package com.lanratec.common;

import android.content.Context;

/**
 * Stores the app's string settings (user ids, tokens) in one private preferences file.
 */
public class SharedPrefManager {
    private static final String PREF_NAME = "shared_pref";

    /**
     * A missing key reads as an empty string.
     */
    public static String getPreferences(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void SetPreferences(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
