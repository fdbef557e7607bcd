package com.renbevia.common.utils;

import com.renbevia.appconfigmanager.entities.ConfigParser;

import org.json.JSONObject;

/**
 * The user module's view of the app config: its "main" section.
 */
public class ConfigUtils {

    private static ConfigUtils instance;

    public static synchronized ConfigUtils getInstance() {
        if (instance == null) {
            instance = new ConfigUtils();
        }
        return instance;
    }

    private ConfigUtils() {
    }

    /**
     * The config's "main" object, or an empty one while no config is loaded.
     */
    public JSONObject getMainJson() {
        try {
            JSONObject main = ConfigParser.getInstance().getJsonByKey("main");
            return main != null ? main : new JSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
