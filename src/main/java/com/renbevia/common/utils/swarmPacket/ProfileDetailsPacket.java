package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * get (the user profile subscription): params {source:"user", what:{profile:[]}, subscribe}.
 */
public class ProfileDetailsPacket extends Packet<JsonObject> {

    public ProfileDetailsPacket() {
        super(Command.GET);
    }
}
