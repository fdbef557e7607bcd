/*
 * A Packet whose command is always Command.BALANCE_HISTORY; it adds nothing else to Packet.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * balance_history: params {where:{from_date, to_date}}.
 */
public class BalanceHistoryPacket extends Packet<JsonObject> {

    public BalanceHistoryPacket() {
        super(Command.BALANCE_HISTORY);
    }
}
