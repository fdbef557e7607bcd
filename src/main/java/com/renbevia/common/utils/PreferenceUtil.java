package com.renbevia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.registration.utils.ConfigurationUtils;

/**
 * The user module's stored values (tokens, the auto-login flag), one store per UserCommonType.
 * Writes go to the store of the type set on ConfigurationUtils; reads name the type.
 */
public class PreferenceUtil {

    private static final String PREF_NAME = "user_common_pref_";

    private PreferenceUtil() {
    }

    private static SharedPreferences getPref(Context context, UserCommonType type) {
        UserCommonType storeType = type == null ? UserCommonType.Casino : type;
        return context.getSharedPreferences(PREF_NAME + storeType.name(), Context.MODE_PRIVATE);
    }

    public static void writeInSharedPref(Context context, String key, String value) {
        getPref(context, ConfigurationUtils.getInstance().getUserCommonType()).edit().putString(key, value).apply();
    }

    public static void writeInSharedPref(Context context, String key, boolean value) {
        getPref(context, ConfigurationUtils.getInstance().getUserCommonType()).edit().putBoolean(key, value).apply();
    }

    /**
     * An unset key reads as "".
     */
    public static String readFromPref(Context context, String key, UserCommonType type) {
        return getPref(context, type).getString(key, "");
    }

    public static boolean readBooleanFromPref(Context context, String key, UserCommonType type) {
        return getPref(context, type).getBoolean(key, false);
    }
}
