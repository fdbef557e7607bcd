/*
 * A JsonObject packet bound to Command.UPDATE_USER; UpdateUserInfoPacket uses the same command, so
 * the two differ only by type and payload.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * update_user with the notification settings: params {user_info:{..}}.
 */
public class NotificationSettingsPacket extends Packet<JsonObject> {

    public NotificationSettingsPacket() {
        super(Command.UPDATE_USER);
    }
}
