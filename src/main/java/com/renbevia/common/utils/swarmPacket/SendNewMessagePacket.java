/*
 * A JsonObject packet whose only constructor binds it to Command.SEND_USER_MESSAGE; the caller
 * cannot choose another command.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * add_user_message: params {subject, body}.
 */
public class SendNewMessagePacket extends Packet<JsonObject> {

    public SendNewMessagePacket() {
        super(Command.SEND_USER_MESSAGE);
    }
}
