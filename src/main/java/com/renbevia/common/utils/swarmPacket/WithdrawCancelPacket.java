/*
 * A JsonObject packet whose only constructor binds it to Command.WITHDRAW_CANCEL; the caller
 * cannot choose another command.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * withdraw_cancel: params {id}.
 */
public class WithdrawCancelPacket extends Packet<JsonObject> {

    public WithdrawCancelPacket() {
        super(Command.WITHDRAW_CANCEL);
    }
}
