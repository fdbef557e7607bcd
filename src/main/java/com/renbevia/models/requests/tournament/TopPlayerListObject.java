/*
 * Gson model of a top-players reply: the requesting player's own row under "CurrentPlayer" and the
 * ranked rows under "TopPlayerList". Each getter returns whatever Gson filled in, or null for a
 * key the JSON lacks.
 */
package com.renbevia.models.requests.tournament;

import com.renbevia.models.topPlayerModels.CurrentPlayer;
import com.renbevia.models.topPlayerModels.TopPlayerListItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TopPlayerListObject {


    @SerializedName("CurrentPlayer")
    @Expose
    private CurrentPlayer currentPlayer;

    @SerializedName("TopPlayerList")
    @Expose
    private List<TopPlayerListItem> topPlayerList = null;

    public List<TopPlayerListItem> getTopPlayerList() {
        return topPlayerList;
    }

    public void setTopPlayerList(List<TopPlayerListItem> topPlayerList) {
        this.topPlayerList = topPlayerList;
    }

    /**
     * No setter exists, so only deserialization fills this field.
     */
    public CurrentPlayer getCurrentPlayer() {
        return currentPlayer;
    }
}
