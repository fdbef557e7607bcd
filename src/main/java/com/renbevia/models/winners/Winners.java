/*
 * Gson model of one win: game id and name, win amount and currency id, all read-only.
 */
package com.renbevia.models.winners;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Winners implements Serializable {

    @SerializedName("game_id")
    private long gameId;
    @SerializedName("game_name")
    private String gameName;
    /**
     * Boxed and preset to 0.0, so a reply without win_amount yields zero rather than null.
     */
    @SerializedName("win_amount")
    private Double winAmount = 0d;
    @SerializedName("currency_id")
    private String currencyId;

    public long getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public Double getWinAmount() {
        return winAmount;
    }

    public String getCurrencyId() {
        return currencyId;
    }
}
