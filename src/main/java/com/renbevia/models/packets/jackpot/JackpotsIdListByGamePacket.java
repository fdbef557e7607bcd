/*
 * Request sent with the JACKPOT_BY_GAME command; it takes the same JackpotByGame params as
 * GetJackpotsPacket under another command.
 */
package com.renbevia.models.packets.jackpot;

import com.renbevia.models.CasinoCommand;
import com.renbevia.models.jackpot.JackpotByGame;
import com.renbevia.network.network.swarm.model.packet.Packet;

public class JackpotsIdListByGamePacket extends Packet<JackpotByGame> {

    public JackpotsIdListByGamePacket() {
        super(CasinoCommand.JACKPOT_BY_GAME);
    }
}
