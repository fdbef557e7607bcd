/*
 * Holds one prize entry of a tournament, parsed by Gson from capitalized JSON keys; ResultItem
 * keeps a list of these.
 */
package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public  final class PrizeStructure {
    @SerializedName("Id")
    @Expose
    public  int id;

    @SerializedName("PlaceNumber")
    @Expose
    public int placeNumber;

    /**
     * The fields are public and also have getters and setters, so direct writes and setter calls
     * change the same state. prizePercent is a float, and when the key is absent it stays 0.
     */
    @SerializedName("PrizePercent")
    @Expose
    public  float prizePercent;

    @SerializedName("RangeItemId")
    @Expose
    public int rangeItemId;


    public int getId() {
        return id;
    }

    public int getPlaceNumber() {
        return placeNumber;
    }

    public float getPrizePercent() {
        return prizePercent;
    }

    public int getRangeItemId() {
        return rangeItemId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlaceNumber(int placeNumber) {
        this.placeNumber = placeNumber;
    }

    public void setPrizePercent(float prizePercent) {
        this.prizePercent = prizePercent;
    }

    public void setRangeItemId(int rangeItemId) {
        this.rangeItemId = rangeItemId;
    }
}
