/*
 * The contract for the tournament list screen. Loading games takes a Handler, and the
 * single-tournament form also takes the list position of that tournament.
 */
package com.renbevia.fragments.tournament.tournament_main.presenter;

import android.content.Context;
import android.os.Handler;

import com.renbevia.models.requests.tournament.ResultItem;

import java.util.List;

/**
 * Loads the tournament list and the games of each tournament.
 */
public interface ITournamentMainPresenter {
    void getTournamentList(Context context);

    void addTournamentGames(Context context, Handler handler, List<ResultItem> resultItemList);

    void getTournamentGames(Context context, Handler handler, ResultItem resultItem, int itemPosition);
}
