package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Params naming one game by its external id.
 */
public class GameId {
    @SerializedName("game_id")
    @Expose
    private int gameId;

    public GameId(int gameId) {
        this.gameId = gameId;
    }
}
