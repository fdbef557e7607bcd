/*
 * A JsonObject packet whose only constructor binds it to Command.SET_CLIENT_SELF_EXCLUSION; the
 * caller cannot choose another command.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * set_client_self_exclusion.
 */
public class SelfExclusionPacket extends Packet<JsonObject> {

    public SelfExclusionPacket() {
        super(Command.SET_CLIENT_SELF_EXCLUSION);
    }
}
