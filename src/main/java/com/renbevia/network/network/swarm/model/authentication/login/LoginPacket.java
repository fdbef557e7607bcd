/*
 * Login request whose params are a free-form JsonObject built by the caller.
 */
package com.renbevia.network.network.swarm.model.authentication.login;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

public class LoginPacket extends Packet<JsonObject> {

    public LoginPacket() {
        super(Command.LOGIN);
    }
}
