/*
 * A JsonObject packet bound to Command.UPDATE_USER; NotificationSettingsPacket shares this
 * command, so only the type and payload tell them apart.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * update_user with the personal details.
 */
public class UpdateUserInfoPacket extends Packet<JsonObject> {

    public UpdateUserInfoPacket() {
        super(Command.UPDATE_USER);
    }
}
