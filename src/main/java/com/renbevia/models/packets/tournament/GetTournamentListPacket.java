package com.renbevia.models.packets.tournament;

import com.renbevia.models.CasinoCommand;
import com.renbevia.models.requests.tournament.RequestTournamentState;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * Asks for the tournaments of the stages given in the params.
 */
public class GetTournamentListPacket extends Packet<RequestTournamentState> {

    public GetTournamentListPacket() {
        super(CasinoCommand.GET_TOURNAMENT_LIST);
    }
}
