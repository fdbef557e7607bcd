/*
 * A JsonObject packet whose only constructor binds it to Command.FORGOT_PASSWORD; the caller
 * cannot choose another command.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * forgot_password: params {email}.
 */
public class ResetPasswordPacket extends Packet<JsonObject> {

    public ResetPasswordPacket() {
        super(Command.FORGOT_PASSWORD);
    }
}
