/*
 * Join request whose params are a RequestJoinTournament; set the tournament id on it and attach it
 * with setParams before sending.
 */
package com.renbevia.models.packets.tournament;

import com.renbevia.models.CasinoCommand;
import com.renbevia.models.requests.tournament.RequestJoinTournament;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * Joins the signed-in player to a tournament.
 */
public class JoinTournamentPacket extends Packet<RequestJoinTournament> {

    public JoinTournamentPacket() {
        super(CasinoCommand.JOIN_TOURNAMENT);
    }
}
