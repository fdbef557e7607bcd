/*
 * Gson request params built in code; siteId is sent under the key PartnerId.
 */
package com.renbevia.models.jackpot;

import com.google.gson.annotations.SerializedName;

/**
 * The params of getjackpots (game id 0 = all) and jackpotbygame.
 */
public class JackpotByGame {

    @SerializedName("PartnerId")
    private int siteId;
    @SerializedName("GameId")
    private int gameId;
    /**
     * Boxed so it stays null with the two-argument constructor, and Gson leaves null fields out by
     * default.
     */
    @SerializedName("ExternalTerminalType")
    private Integer externalTerminalType;

    public JackpotByGame(int siteId, int gameId) {
        this.siteId = siteId;
        this.gameId = gameId;
    }

    public JackpotByGame(int siteId, int gameId, int externalTerminalType) {
        this(siteId, gameId);
        this.externalTerminalType = externalTerminalType;
    }
}
