/*
 * Gson model of a games list answer, also built locally from a list and a count; its status comes
 * through IMainModel.
 */
package com.renbevia.models.games;

import com.google.gson.annotations.SerializedName;
import com.renbevia.models.IMainModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of games: {"status", "games": [..], "total_count"}.
 */
public class BaseGameItem implements IMainModel, Serializable {

    @SerializedName("status")
    private String status;
    @SerializedName("games")
    private List<GameItem> gameItems = new ArrayList<>();
    @SerializedName("total_count")
    private String totalCount;

    /**
     * The count is stored as text to match total_count, so 25 becomes "25"; the list is kept as
     * given, null included.
     */
    public BaseGameItem(List<GameItem> gameItems, int totalCount) {
        this.gameItems = gameItems;
        this.totalCount = String.valueOf(totalCount);
    }

    public List<GameItem> getGameItems() {
        return gameItems;
    }

    /**
     * Returns the count as text; null when a parsed answer had no total_count.
     */
    public String getTotal_count() {
        return totalCount;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }
}
