/*
 * Gson model of one game provider: a name and a title, both read-only after parsing.
 */
package com.renbevia.models.options;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Provider implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
