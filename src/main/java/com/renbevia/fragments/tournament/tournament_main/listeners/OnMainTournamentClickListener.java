/*
 * Callback contract for a tournament list row: one method opens the details screen on a chosen tab
 * and one asks to join a tournament.
 */
package com.renbevia.fragments.tournament.tournament_main.listeners;

import com.renbevia.fragments.tournament.tournament_more.enums.TournamentTab;
import com.renbevia.models.requests.tournament.ResultItem;

public interface OnMainTournamentClickListener {
    void onMoreClicked(ResultItem resultItem, @TournamentTab int tournamentTab, int position);
    void onJoinTournamentClicked(int tournamentId, int position);
}
