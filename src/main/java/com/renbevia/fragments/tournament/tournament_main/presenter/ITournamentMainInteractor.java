package com.renbevia.fragments.tournament.tournament_main.presenter;

import com.renbevia.models.requests.tournament.ResultItem;

/**
 * Prepares the game-by-id request of a tournament.
 */
public interface ITournamentMainInteractor {
    boolean isValidIdList(ResultItem resultItem);

    String convertIdsToString(ResultItem resultItem);
}
