package com.renbevia.fragments.tournament.games.presenter;

import com.renbevia.models.games.GameItem;

import java.util.List;

/**
 * View of the games tab.
 */
public interface ITournamentGamesView {
    void updateTournamentGameItems(List<GameItem> gameItems);
}
