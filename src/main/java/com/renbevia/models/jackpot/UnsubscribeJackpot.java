/*
 * Gson request params holding only the id of the jackpot to unsubscribe from.
 */
package com.renbevia.models.jackpot;

import com.google.gson.annotations.SerializedName;

public class UnsubscribeJackpot {

    @SerializedName("JackpotId")
    private long jackpotId;

    public UnsubscribeJackpot(long jackpotId) {
        this.jackpotId = jackpotId;
    }
}
