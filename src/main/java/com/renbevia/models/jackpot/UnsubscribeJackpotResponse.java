/*
 * Gson model of an unsubscribe answer holding a JackpotId with no getter.
 */
package com.renbevia.models.jackpot;

import com.google.gson.annotations.SerializedName;

public class UnsubscribeJackpotResponse {

    @SerializedName("JackpotId")
    private long jackpotId;
}
