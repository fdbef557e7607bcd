package com.renbevia.models.packets.tournament;

import com.renbevia.models.CasinoCommand;
import com.renbevia.models.requests.tournament.TournamentId;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * Asks for one full tournament; its reply carries the prize structure and top players.
 */
public class GetTournamentPrizes extends Packet<TournamentId> {

    public GetTournamentPrizes() {
        super(CasinoCommand.GET_TOURNAMENT);
    }
}
