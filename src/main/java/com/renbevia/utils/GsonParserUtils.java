package com.renbevia.utils;

import com.google.gson.Gson;

import org.json.JSONArray;

/**
 * Turns an org.json array into a Gson-parsed value, usually an array type such as X[].class.
 */
public final class GsonParserUtils {

    private GsonParserUtils() {
    }

    public static <T> T parse(JSONArray jsonArray, Class<T> type) {
        return new Gson().fromJson(jsonArray.toString(), type);
    }
}
