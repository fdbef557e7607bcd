/*
 * Gson model of one game category from the options reply, holding an id, a title and a games
 * count; only the count can be changed after parsing.
 */
package com.renbevia.models.options;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    /**
     * Kept as the string received, so no numeric parsing happens here.
     */
    @SerializedName("games_count")
    private String gamesCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGamesCount() {
        return gamesCount;
    }

    public void setGamesCount(String gamesCount) {
        this.gamesCount = gamesCount;
    }
}
