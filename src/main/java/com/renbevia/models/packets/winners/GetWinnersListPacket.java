/*
 * Request for the winners list with RequestWinners params; only the command differs from
 * GetWinnersBigListPacket.
 */
package com.renbevia.models.packets.winners;

import com.renbevia.models.CasinoCommand;
import com.renbevia.models.winners.RequestWinners;
import com.renbevia.network.network.swarm.model.packet.Packet;

public class GetWinnersListPacket extends Packet<RequestWinners> {

    public GetWinnersListPacket() {
        super(CasinoCommand.GET_WINNERS_LIST);
    }
}
