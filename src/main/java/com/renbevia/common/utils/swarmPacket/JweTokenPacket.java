/*
 * A JsonObject packet that takes its command from the caller as any BetCoCommands value; the
 * nested LoginCommand enum supplies LOGIN_ENCRYPTED, which Gson writes as login_encrypted.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.renbevia.network.network.swarm.BetCoCommands;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * Signs in again with the stored encrypted token: params {jwe_token}.
 */
public class JweTokenPacket extends Packet<JsonObject> {

    public JweTokenPacket(BetCoCommands command) {
        super(command);
    }

    public enum LoginCommand implements BetCoCommands {
        @SerializedName("login_encrypted")
        LOGIN_ENCRYPTED
    }
}
