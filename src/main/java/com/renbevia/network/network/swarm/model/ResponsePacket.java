/*
 * Gson envelope of a swarm reply.
 */
package com.renbevia.network.network.swarm.model;

import com.google.gson.annotations.SerializedName;
import com.renbevia.network.network.swarm.model.responce.BetCoResponsePacket;

/**
 * A swarm reply {"code", "rid", "data"}.
 */
public class ResponsePacket<T> extends BetCoResponsePacket {

    @SerializedName("code")
    private int code;
    @SerializedName("rid")
    private String rId;
    /**
     * Erased at runtime, so data gets the type T only when the reply is parsed with a
     * parameterized type such as a TypeToken.
     */
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
