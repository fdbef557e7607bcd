package com.renbevia.models.packets.tournament;

import com.renbevia.models.CasinoCommand;
import com.renbevia.models.requests.tournament.GameId;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * Asks for the top players of the tournament a game belongs to; a game outside any tournament gets no result.
 */
public class IsTournamentGame extends Packet<GameId> {

    public IsTournamentGame() {
        super(CasinoCommand.GET_TOP_PLAYER_LIST);
    }
}
