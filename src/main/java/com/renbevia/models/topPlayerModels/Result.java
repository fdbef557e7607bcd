/*
 * Gson model of the "result" object inside DataWebViewTopPlayers, reading the same "CurrentPlayer"
 * and "TopPlayerList" keys as TopPlayerListObject but without @Expose.
 */
package com.renbevia.models.topPlayerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {

    @SerializedName("CurrentPlayer")
    private CurrentPlayer currentPlayer;

    /**
     * Null rather than empty when the JSON has no "TopPlayerList" key.
     */
    @SerializedName("TopPlayerList")
    private List<TopPlayerListItem> topPlayerList;

    public void setCurrentPlayer(CurrentPlayer currentPlayer) {
        this.currentPlayer = currentPlayer;
    }

    public CurrentPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public void setTopPlayerList(List<TopPlayerListItem> topPlayerList) {
        this.topPlayerList = topPlayerList;
    }

    public List<TopPlayerListItem> getTopPlayerList() {
        return topPlayerList;
    }
}
