/*
 * A JsonObject packet whose only constructor fixes the command to GET_USER_VERIFICATION_CODE, so a
 * caller cannot pick a different command.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * reverify_user_phone: params {username}.
 */
public class GetUserVerificationCodePacket extends Packet<JsonObject> {

    public GetUserVerificationCodePacket() {
        super(Command.GET_USER_VERIFICATION_CODE);
    }
}
