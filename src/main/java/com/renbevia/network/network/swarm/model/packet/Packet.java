/*
 * Base of the requests: a command and typed params on top of BetCoPacket's rid.
 */
package com.renbevia.network.network.swarm.model.packet;

import com.google.gson.annotations.SerializedName;
import com.renbevia.network.network.swarm.BetCoCommands;

/**
 * Written as {"command": .., "params": .., "rid": ..}.
 */
public class Packet<T> extends BetCoPacket {

    @SerializedName("command")
    private BetCoCommands command;
    @SerializedName("params")
    private T params;

    /**
     * Takes the next rid from BetCoPacket's shared counter, so packets built in turn get 1, 2, 3.
     */
    public Packet(BetCoCommands command) {
        super();
        this.command = command;
    }

    /**
     * Keeps a given rid, as UnsubscribeJackpotPacket does.
     */
    public Packet(BetCoCommands command, String rid) {
        super(rid);
        this.command = command;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
