/*
 * Reads single values out of the app's parsed configuration. Each getter asks the ConfigParser
 * singleton for a named JSON section, such as main, casino_game_base_urls, casino_license_config,
 * payment, end_point or android_update_urls, and returns one string field. Three getters instead
 * hand a JSON array to GsonParserUtils.parse for a typed array. Nothing is cached here, so each
 * getter call goes back to ConfigParser; ConfigUtil caches the string getters by key. Lookups
 * throw JSONException when a key is absent, and getAsBaseUrl is a string helper that reads no
 * config.
 */
package com.renbevia.config;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.fragments.account.model.AccountMenuItem;
import com.renbevia.seettings.model.SettingsResponseItem;
import com.renbevia.seettings.model.language.LanguageResponseItem;
import com.renbevia.utils.GsonParserUtils;

import org.json.JSONException;

public final class ConfigManager {
    static String getSiteName() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString("site_name");
    }

    static String getSiteId() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString("site_id");
    }

    static String getHostName() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString("host_name");
    }

    static String getCMSHost() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.CMS_HOST);
    }

    static String getSlotsHost() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString("slots_host");
    }

    static String getSlideHost() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString("slider_host");
    }

    static String getGameBaseUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString("game_base_url");
    }

    /**
     * Returns the flag as text, not a boolean, so callers compare strings.
     */
    static String haveGamblingCommition() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_license_config").getString("haveGamblingCommission");
    }

    /**
     * The key constant comes from ConfigConstantsMain, yet the section read is
     * casino_license_config, not main.
     */
    static String haveUserVerification() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_license_config").getString(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_USER_VERIFICATION);
    }

    static String getJackpotUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString("jackpot_url");
    }

    /**
     * Needs at least one slash in the input; with none it throws IllegalArgumentException, and a
     * null baseUrl throws NullPointerException at the contains call.
     */
    public static String getAsBaseUrl(String baseUrl) {
        if (!baseUrl.contains("/"))
            throw new IllegalArgumentException("Base Url must contain /");
        if (baseUrl.endsWith("/"))
            return baseUrl;
        return baseUrl.substring(0, baseUrl.lastIndexOf("/"));
    }


    /**
     * The WebSocket endpoint comes from the end_point section, not main.
     */
    static String getSwarmBaseUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("end_point").getString("swarm_websocket_url");
    }

    static String haveMainBalance() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("payment").getString("haveMainBalance");
    }

    static String getSourceId() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.SOURCE);
    }

    static String haveTournament() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_TOURNAMENT);
    }

    static String getGameExitUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString("game_exit_url");
    }

    static String getApkPathBaseUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("apk_path_base_url");
    }

    static String getFilePathBaseUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("file_path_base_url");
    }

    public static String getLoginJsonUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("login_url");
    }

    public static String getRegistrationJsonUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("registration_url");
    }

    static String getOldPackageName() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("old_package_name");
    }

    static String getVersionCode() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.VERSION_CODE);
    }

    /**
     * Parses the availableLanguages array of main into LanguageResponseItem objects through
     * GsonParserUtils.
     */
    public static LanguageResponseItem[] getAvailableLanguages() throws JSONException {
        return GsonParserUtils.parse(ConfigParser.getInstance().getJsonByKey("main").getJSONArray("availableLanguages"), LanguageResponseItem[].class);
    }

    /**
     * Unlike the other getters, this reads through getViewJsonByKey and takes the settings array
     * from the settings entry of that view config.
     */
    public static SettingsResponseItem[] getSettings() throws JSONException {
        return GsonParserUtils.parse(ConfigParser.getInstance().getViewJsonByKey("settings").getJSONArray("settings"), SettingsResponseItem[].class);
    }

    /**
     * Goes one level deeper than the other getters: main, then its registration object, then
     * defaultCurrency.
     */
    static String getDefaultCurrency() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getJSONObject("registration").getString("defaultCurrency");
    }

    /**
     * Parses the accountMenuItem array of main into AccountMenuItem objects the same way as the
     * language list.
     */
    public static AccountMenuItem[] getAccountMenuItems() throws JSONException {
        return GsonParserUtils.parse(ConfigParser.getInstance().getJsonByKey("main").getJSONArray("accountMenuItem"), AccountMenuItem[].class);
    }
}
