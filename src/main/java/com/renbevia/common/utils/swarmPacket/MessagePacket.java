/*
 * A JsonObject packet whose only constructor binds it to Command.USER_MESSAGES; no other command
 * can be chosen here.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * user_messages: params {where:{type}}.
 */
public class MessagePacket extends Packet<JsonObject> {

    public MessagePacket() {
        super(Command.USER_MESSAGES);
    }
}
