package com.renbevia.common.registration.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a field map (value sent -> label shown) into the spinner's label list, and a position back
 * into the value sent.
 */
public class ModelToListParser {

    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public ModelToListParser(Map<String, String> fieldMap) {
        if (fieldMap != null) {
            for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
                keys.add(entry.getKey());
                values.add(entry.getValue());
            }
        }
    }

    public List<String> getValue() {
        return values;
    }

    public String getKeyByPosition(int position) {
        return position >= 0 && position < keys.size() ? keys.get(position) : "";
    }
}
