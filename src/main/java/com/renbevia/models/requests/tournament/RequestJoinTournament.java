/*
 * Params of a join request, written as {"tournament_id": n}; without setTournamentId the id is
 * written as 0.
 */
package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Params of a join request.
 */
public class RequestJoinTournament {
    @SerializedName("tournament_id")
    @Expose
    private int tournamentId;

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }
}
