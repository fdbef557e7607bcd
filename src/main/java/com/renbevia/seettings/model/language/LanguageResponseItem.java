/*
 * Gson-filled language entry holding a code and a display name; it has no setters.
 */
package com.renbevia.seettings.model.language;

import com.google.gson.annotations.SerializedName;

/**
 * One of main.availableLanguages: {"short": "en", "full": "English"}.
 */
public class LanguageResponseItem {

    /**
     * short is a Java keyword, so the field gets another name and the annotation maps it.
     */
    @SerializedName("short")
    private String jsonMemberShort;
    @SerializedName("full")
    private String full;

    public String getJsonMemberShort() {
        return jsonMemberShort;
    }

    public String getFull() {
        return full;
    }
}
