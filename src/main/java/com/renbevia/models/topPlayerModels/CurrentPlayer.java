/*
 * One player's tournament standing as Gson reads it, each field mapped by @SerializedName to a
 * capitalised JSON key, with a plain getter and setter per field. It has the same eight keys and
 * types as TopPlayerListItem, but the two classes are unrelated, so a key or type changed in one
 * is not reflected in the other.
 */
package com.renbevia.models.topPlayerModels;

import com.google.gson.annotations.SerializedName;

public class CurrentPlayer {

    /**
     * A key missing from the JSON leaves its int or double at 0 and the string at null, so a 0
     * here cannot be told apart from an absent value.
     */
    @SerializedName("PlayerId")
    private int playerId;


    @SerializedName("ExternalId")
    private int externalId;


    @SerializedName("Amount")
    private double amount;


    @SerializedName("BetCount")
    private int betCount;


    /**
     * Held as text; Gson also reads a JSON number here as its string form.
     */
    @SerializedName("RemainingRounds")
    private String remainingRounds;


    @SerializedName("Place")
    private int place;


    @SerializedName("WinnedAmount")
    private double winnedAmount;


    @SerializedName("TourPlayerId")
    private int tourPlayerId;

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setExternalId(int externalId) {
        this.externalId = externalId;
    }

    public int getExternalId() {
        return externalId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setBetCount(int betCount) {
        this.betCount = betCount;
    }

    public int getBetCount() {
        return betCount;
    }

    public void setRemainingRounds(String remainingRounds) {
        this.remainingRounds = remainingRounds;
    }

    public String getRemainingRounds() {
        return remainingRounds;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public int getPlace() {
        return place;
    }

    public void setWinnedAmount(double winnedAmount) {
        this.winnedAmount = winnedAmount;
    }

    public double getWinnedAmount() {
        return winnedAmount;
    }

    public void setTourPlayerId(int tourPlayerId) {
        this.tourPlayerId = tourPlayerId;
    }

    public int getTourPlayerId() {
        return tourPlayerId;
    }
}
