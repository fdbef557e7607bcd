package com.renbevia.fragments.tournament.games.presenter;

import com.renbevia.models.games.GameItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters a tournament's games by name on the device.
 */
public class TournamentGamesPresenter {
    private ITournamentGamesView view;

    public TournamentGamesPresenter(ITournamentGamesView view) {
        this.view = view;
    }

    /**
     * Hands the view a new list of the games whose name contains the query, ignoring case; the
     * given list is left as it is.
     */
    public void searchGame(List<GameItem> gameItems, String query) {
        List<GameItem> found = new ArrayList<>();
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        if (gameItems != null) {
            for (GameItem gameItem : gameItems) {
                if (gameItem.getName() != null && gameItem.getName().toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                    found.add(gameItem);
                }
            }
        }
        view.updateTournamentGameItems(found);
    }
}
