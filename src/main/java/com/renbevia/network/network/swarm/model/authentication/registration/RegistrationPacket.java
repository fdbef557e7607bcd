/*
 * Registration request whose params are a JsonObject, so the caller builds every field sent.
 */
package com.renbevia.network.network.swarm.model.authentication.registration;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

public class RegistrationPacket extends Packet<JsonObject> {

    public RegistrationPacket() {
        super(Command.REGISTER_USER);
    }
}
