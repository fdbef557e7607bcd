package com.renbevia.network.network.swarm.model.packet;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A request sent on a socket; its rid keys the response listener.
 */
public abstract class BetCoPacket {

    private static final AtomicLong NEXT_RID = new AtomicLong(1);

    @SerializedName("rid")
    private String rid;

    public BetCoPacket() {
        this(String.valueOf(NEXT_RID.getAndIncrement()));
    }

    public BetCoPacket(String rid) {
        this.rid = rid;
    }

    public String getrId() {
        return rid;
    }
}
