package com.renbevia.models.winners;

import com.google.gson.annotations.SerializedName;

/**
 * The params of the winners lists: how many wins to return.
 */
public class RequestWinners {

    @SerializedName("count")
    private int count;

    public RequestWinners(int count) {
        this.count = count;
    }
}
