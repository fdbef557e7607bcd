/*
 * Logout request; its Logout params class has no fields, so attached params serialize as {}.
 */
package com.renbevia.network.network.swarm.model.authentication.logout;

import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.packet.Packet;

public class LogoutPacket extends Packet<Logout> {

    public LogoutPacket() {
        super(Command.LOGOUT);
    }
}
