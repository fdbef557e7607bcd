/*
 * Reads and writes boolean and int settings in one private SharedPreferences file; a missing key
 * reads as false or 0.
 */
package com.renbevia.utils.views;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings (sound, one-click start, ...), kept in one preferences file.
 */
public final class PrefsUtils {

    private static final String PREFS_NAME = "casino_prefs";

    private PrefsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, boolean value) {
        // apply writes to disk asynchronously, but the next read sees the new in-memory value at
        // once.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key) {
        // An unset key also gives false, so "never set" and "set to false" cannot be told apart;
        // getIntValue does the same with 0.
        return prefs(context).getBoolean(key, false);
    }

    public static int getIntValue(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
