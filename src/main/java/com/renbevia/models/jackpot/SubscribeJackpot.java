/*
 * Gson request params for a jackpot subscription, built in code and never read back.
 */
package com.renbevia.models.jackpot;

import com.google.gson.annotations.SerializedName;

/**
 * The params of subscribe; a guest subscription carries no player id.
 */
public class SubscribeJackpot {

    @SerializedName("JackpotId")
    private long jackpotId;
    /**
     * Boxed so the three-argument constructor leaves it null, and Gson then omits PlayerId; the
     * four-argument one boxes the long.
     */
    @SerializedName("PlayerId")
    private Long userId;
    @SerializedName("Currency")
    private String currency;
    @SerializedName("Type")
    private int type;

    public SubscribeJackpot(long jackpotId, String currency, int type) {
        this.jackpotId = jackpotId;
        this.currency = currency;
        this.type = type;
    }

    public SubscribeJackpot(long jackpotId, long userId, String currency, int type) {
        this(jackpotId, currency, type);
        this.userId = userId;
    }
}
