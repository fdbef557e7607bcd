/*
 * Reads and writes app settings as preference values through PrefsUtils, each under one of the
 * string keys below, always passing the calling Activity. A setter and its getter meet only
 * through the shared key, so a read returns whatever the last put under that key stored.
 */
package com.renbevia.seettings.manager;

import android.app.Activity;

import com.renbevia.utils.views.PrefsUtils;

public final class SettingsManager {

    public static final String LIGHT_MODE = "light_mode";

    public static final String MUTE_APP = "mute_app";
    public static final String START_GAME_ON_ITEM_CLICK = "start_game_on_item_click";
    /**
     * Stored with the int overload of putValue and read with getIntValue, unlike the boolean keys,
     * so changing its type means changing both methods.
     */
    public static final String DEVICE_DEF_VOLUME = "device_def_volume";
    public static final String PLAY_DEMO = "play_demo";

    public static void setDeviceDefVolume(Activity activity, int value) {
        PrefsUtils.putValue(activity, DEVICE_DEF_VOLUME, value);
    }

    public static void setStartGameOnItemClick(Activity activity, boolean value) {
        PrefsUtils.putValue(activity, START_GAME_ON_ITEM_CLICK, value);
    }

    public static void setPlayDemo(Activity activity, boolean value) {
        PrefsUtils.putValue(activity, PLAY_DEMO, value);
    }


    /**
     * SettingsInteractor rewrites this flag from the music stream volume each time it builds the
     * settings list, so a value set here can be overwritten then.
     */
    public static void setMuted(Activity activity, boolean value) {
        PrefsUtils.putValue(activity, MUTE_APP, value);
    }


    public static boolean isPlayDemo(Activity activity) {
        return PrefsUtils.getBooleanValue(activity, PLAY_DEMO);
    }


    public static boolean isMuted(Activity activity) {
        return PrefsUtils.getBooleanValue(activity, MUTE_APP);
    }

    public static boolean isStartGameOnItemClick(Activity activity) {
        return PrefsUtils.getBooleanValue(activity, START_GAME_ON_ITEM_CLICK);
    }

    public static int getDeviceDefVolume(Activity activity) {
        return PrefsUtils.getIntValue(activity, DEVICE_DEF_VOLUME);

    }

    /**
     * No setter for this key exists in this class.
     */
    public static boolean getlightModeValue(Activity activity) {
        return PrefsUtils.getBooleanValue(activity, LIGHT_MODE);

    }

}
