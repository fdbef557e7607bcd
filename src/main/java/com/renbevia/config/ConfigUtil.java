/*
 * Memoizes string config values by key. The first get for a key calls the matching ConfigManager
 * getter and stores the result in a static Hashtable, and later calls return the stored string
 * without reading the config again. Values therefore stay fixed for the life of the process, and
 * there is no method here to clear or refresh them.
 */
package com.renbevia.config;

import java.util.Hashtable;

import org.json.JSONException;

public class ConfigUtil {

    /**
     * Shared by all callers. Hashtable synchronizes each call on its own, but the
     * containsKey-then-put sequence in get is not one atomic step, so two threads can both read
     * the config for a new key and the later put wins.
     */
    private static final Hashtable<String, String> cache = new Hashtable<>();

    public static String get(String key) throws JSONException {
        // Stays empty when the key matches no case, so an unknown key caches and returns an empty
        // string from then on.
        String value = "";
        if (!cache.containsKey(key)) {
            // Case labels are the raw JSON key names. Keys that have a ConfigConstantsMain
            // constant use the same text, for example cms_host.
            switch (key) {
                case "versionCode":
                    value = ConfigManager.getVersionCode();
                    break;
                case "site_name":
                    value = ConfigManager.getSiteName();
                    break;
                case "site_id":
                    value = ConfigManager.getSiteId();
                    break;
                case "host_name":
                    value = ConfigManager.getHostName();
                    break;
                case "cms_host":
                    value = ConfigManager.getCMSHost();
                    break;
                case "source":
                    value = ConfigManager.getSourceId();
                    break;
                case "haveTournament":
                    value = ConfigManager.haveTournament();
                    break;
                case "defaultCurrency":
                    value = ConfigManager.getDefaultCurrency();
                    break;
                case "swarm_websocket_url":
                    value = ConfigManager.getSwarmBaseUrl();
                    break;
                case "haveMainBalance":
                    value = ConfigManager.haveMainBalance();
                    break;
                case "apk_path_base_url":
                    value = ConfigManager.getApkPathBaseUrl();
                    break;
                case "file_path_base_url":
                    value = ConfigManager.getFilePathBaseUrl();
                    break;
                case "login_url":
                    value = ConfigManager.getLoginJsonUrl();
                    break;
                case "registration_url":
                    value = ConfigManager.getRegistrationJsonUrl();
                    break;
                case "old_package_name":
                    value = ConfigManager.getOldPackageName();
                    break;
                case "slots_host":
                    value = ConfigManager.getSlotsHost();
                    break;
                case "slider_host":
                    value = ConfigManager.getSlideHost();
                    break;
                case "game_base_url":
                    value = ConfigManager.getGameBaseUrl();
                    break;
                case "game_exit_url":
                    value = ConfigManager.getGameExitUrl();
                    break;
                case "jackpot_url":
                    value = ConfigManager.getJackpotUrl();
                    break;
                case "haveGamblingCommission":
                    value = ConfigManager.haveGamblingCommition();
                    break;
                case "haveUserVerification":
                    // This last case has no break, so any case added below it needs a break
                    // inserted here first.
                    value = ConfigManager.haveUserVerification();
            }
            // Reached only if the getter returned. A JSONException skips the put, so the next call
            // for that key tries the config again. A null key fails earlier, since
            // Hashtable.containsKey rejects null.
            cache.put(key, value);
        }
        return cache.get(key);
    }
}
