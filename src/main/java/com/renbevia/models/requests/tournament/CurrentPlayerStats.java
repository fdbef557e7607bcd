/*
 * Gson model of a player's tournament standing: id, amount, bet count, place and won amount.
 */
package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in player's standing in a tournament.
 */
public class CurrentPlayerStats {
    /**
     * All fields are primitives, so any key missing from the reply leaves 0 or 0.0.
     */
    @SerializedName("PlayerId")
    @Expose
    private int playerId;

    @SerializedName("Amount")
    @Expose
    private double amount;

    @SerializedName("BetCount")
    @Expose
    private int betCount;

    @SerializedName("Place")
    @Expose
    private int place;

    @SerializedName("WinnedAmount")
    @Expose
    private double winnedAmount;
}
