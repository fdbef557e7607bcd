/*
 * Room type converters that turn list and object fields into JSON text and back, using one shared
 * Gson.
 */
package com.renbevia.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbevia.models.games.Cat;

import java.util.List;

/**
 * Stores GameItem's list and object fields as JSON text.
 */
public class GameItemConverter {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromStringList(List<String> list) {
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> toStringList(String value) {
        // The TypeToken keeps the element type that erasure drops, so Gson builds a List<String>.
        return GSON.fromJson(value, new TypeToken<List<String>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromObjectList(List<Object> list) {
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<Object> toObjectList(String value) {
        // With Object as the target, Gson picks its own types: numbers come back as Double and
        // objects as maps.
        return GSON.fromJson(value, new TypeToken<List<Object>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromCatList(List<Cat> list) {
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<Cat> toCatList(String value) {
        return GSON.fromJson(value, new TypeToken<List<Cat>>() {
        }.getType());
    }

    /**
     * There is no null check: Gson writes a null value as the text null and reads a null string
     * back as null.
     */
    @TypeConverter
    public static String fromObject(Object value) {
        return GSON.toJson(value);
    }

    @TypeConverter
    public static Object toObject(String value) {
        return GSON.fromJson(value, Object.class);
    }
}
