/*
 * A JsonObject packet whose only constructor binds it to Command.VERIFY_USER_ACCOUNT; the caller
 * cannot choose another command.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * verify_user_phone: params {username, code}.
 */
public class VerifyUserAccountPacket extends Packet<JsonObject> {

    public VerifyUserAccountPacket() {
        super(Command.VERIFY_USER_ACCOUNT);
    }
}
