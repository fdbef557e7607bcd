package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in player's standing in a tournament.
 */
public class CurrentPlayerStats {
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

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getBetCount() {
        return betCount;
    }

    public void setBetCount(int betCount) {
        this.betCount = betCount;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public double getWinnedAmount() {
        return winnedAmount;
    }

    public void setWinnedAmount(double winnedAmount) {
        this.winnedAmount = winnedAmount;
    }
}
