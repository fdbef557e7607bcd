package com.renbevia.appconfigmanager.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole app config JSON last fetched by AppConfigUpdateController. Its top-level
 * sections are read by getJsonByKey; the pages of its "view" object by getViewJsonByKey.
 */
public final class ConfigParser {

    private static final String VIEW_KEY = "view";
    private static ConfigParser instance;

    private volatile JSONObject config = new JSONObject();

    private ConfigParser() {
    }

    public static synchronized ConfigParser getInstance() {
        if (instance == null) {
            instance = new ConfigParser();
        }
        return instance;
    }

    /**
     * Replaces the held config with the parsed text; throws if the text is not a JSON object.
     */
    public void parse(String json) throws JSONException {
        config = new JSONObject(json);
    }

    /**
     * The top-level section, or null if it is absent.
     */
    public JSONObject getJsonByKey(String key) {
        return config.optJSONObject(key);
    }

    /**
     * The page of the "view" section under the key, or null if it is absent.
     */
    public JSONObject getViewJsonByKey(String key) {
        JSONObject view = config.optJSONObject(VIEW_KEY);
        return view == null ? null : view.optJSONObject(key);
    }
}
