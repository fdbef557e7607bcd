/*
 * A JsonObject packet whose only constructor binds it to Command.READ_USER_MESSAGE; the caller
 * cannot choose another command.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * read_user_message: params {message_id}.
 */
public class MessageReadRequest extends Packet<JsonObject> {

    public MessageReadRequest() {
        super(Command.READ_USER_MESSAGE);
    }
}
