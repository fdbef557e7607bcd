/*
 * Room converters for integer and string lists, stored as JSON text with a shared Gson.
 */
package com.renbevia.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Room converters of the tournament table: list fields are stored as JSON text.
 */
public class ResultItemConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromIntegerList(List<Integer> list) {
        // A null list stays a database NULL instead of becoming the text null, and reading NULL
        // gives null back.
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<Integer> toIntegerList(String json) {
        // The TypeToken carries the element type, so the result is a List<Integer> and not Gson's
        // default Doubles.
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromStringList(List<String> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> toStringList(String json) {
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
