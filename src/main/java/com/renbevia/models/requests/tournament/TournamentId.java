/*
 * Params naming one tournament, written as {"tournament_id": n} and shared by the leaderboard and
 * prizes requests.
 */
package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Params naming one tournament.
 */
public class TournamentId {
    @SerializedName("tournament_id")
    @Expose
    private int tournamentId;

    public TournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }
}
