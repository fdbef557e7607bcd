package com.renbevia.utils;

import android.content.Context;

public final class ResUtils {

    private ResUtils() {
    }

    /**
     * The string resource of that name; the key itself when there is none, null for no key.
     */
    public static String getStringByKey(Context context, String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
