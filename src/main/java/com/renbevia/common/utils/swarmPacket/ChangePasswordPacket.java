/*
 * A Packet whose command is always Command.UPDATE_USER_PASSWORD; it adds nothing else.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * update_user_password.
 */
public class ChangePasswordPacket extends Packet<JsonObject> {

    public ChangePasswordPacket() {
        super(Command.UPDATE_USER_PASSWORD);
    }
}
