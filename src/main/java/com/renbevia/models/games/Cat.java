/*
 * Gson model that reads one "title" string and exposes it read-only, with no setter.
 */
package com.renbevia.models.games;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Cat implements Serializable {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
