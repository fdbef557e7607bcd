package com.renbevia.network.network.swarm.model.packet;

import com.google.gson.annotations.SerializedName;
import com.renbevia.network.network.swarm.model.responce.BetCoResponsePacket;

/**
 * A swarm reply whose code is not 0 ({"code", "rid", "msg"}), or a casino reply whose Status is
 * not 1.
 */
public class DefaultErrorPacket extends BetCoResponsePacket {

    @SerializedName("code")
    private int code;
    @SerializedName("rid")
    private String rId;
    @SerializedName("msg")
    private String msg;

    public String getMessage() {
        return msg;
    }
}
