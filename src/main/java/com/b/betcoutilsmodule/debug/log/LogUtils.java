/*
 * Thin wrappers over Log.d: one uses the fixed tag, the other the caller's class name.
 */
package com.b.betcoutilsmodule.debug.log;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public final class LogUtils {

    private static final String TAG = "Casino";

    private LogUtils() {
    }

    public static void d(String message) {
        // String.valueOf logs a null message as the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(Class<?> caller, String message) {
        Log.d(caller.getSimpleName(), String.valueOf(message));
    }
}
