/*
 * Generic Gson envelope of a casino reply, whose keys are capitalized unlike the swarm envelope.
 */
package com.renbevia.network.network.swarm.model.responce;

import com.google.gson.annotations.SerializedName;

/**
 * A casino socket reply {"RequestId", "Status", "Data"}.
 */
public class CasinoResponsePacket<T> extends BetCoResponsePacket {

    @SerializedName("RequestId")
    private String rId;
    /**
     * No getter reads the status, so only the rid and data are exposed.
     */
    @SerializedName("Status")
    private int status;
    @SerializedName("Data")
    private T data;

    public String getrId() {
        return rId;
    }

    public T getData() {
        return data;
    }
}
