package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.BetCoCommands;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * A deposit or withdrawal status request; the command passed in decides which.
 */
public class StatusPacket extends Packet<JsonObject> {

    public StatusPacket(BetCoCommands command) {
        super(command);
    }
}
