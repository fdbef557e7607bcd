package com.renbevia.network.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One Gson for writing packets and reading responses. Null fields are not written.
 */
public final class DefaultGsonBuilder {

    private static DefaultGsonBuilder instance;
    private final Gson gson;

    private DefaultGsonBuilder() {
        gson = new GsonBuilder().create();
    }

    public static synchronized DefaultGsonBuilder getInstance() {
        if (instance == null) {
            instance = new DefaultGsonBuilder();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
