package com.renbevia.models.packets.tournament;

import com.renbevia.models.CasinoCommand;
import com.renbevia.models.requests.tournament.TournamentId;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * Asks for a tournament's stats: prize fund, joined players and top player list.
 */
public class GetTournamentLeaderboard extends Packet<TournamentId> {

    public GetTournamentLeaderboard() {
        super(CasinoCommand.GET_TOURNAMENT_STATS);
    }
}
