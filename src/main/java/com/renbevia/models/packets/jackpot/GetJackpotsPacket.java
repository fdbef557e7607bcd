/*
 * Request for the jackpots, with JackpotByGame params and a fresh rid drawn from the shared
 * counter.
 */
package com.renbevia.models.packets.jackpot;

import com.renbevia.models.CasinoCommand;
import com.renbevia.models.jackpot.JackpotByGame;
import com.renbevia.network.network.swarm.model.packet.Packet;

public class GetJackpotsPacket extends Packet<JackpotByGame> {

    public GetJackpotsPacket() {
        super(CasinoCommand.GET_JACKPOTS);
    }
}
