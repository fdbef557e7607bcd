/*
 * Implements OnFavoriteListener for the casino screens by passing each call to the matching static
 * FavoriteManager method, with this activity as the context. The activity keeps no favourite state
 * of its own, so every read goes back to FavoriteManager.
 */
package com.renbevia.base;

import com.renbevia.models.games.GameItem;
import com.renbevia.models.requests.tournament.ResultItem;
import com.renbevia.room.FavoriteManager;

import java.util.List;

/**
 * Keeps the player's favourite games and tournaments through FavoriteManager, so they survive
 * restarts and TournamentManager reads the same ones.
 */
public abstract class FavoriteCasinoActivity extends BaseCasinoAppActivity implements OnFavoriteListener {

    @Override
    public void addGameItemToFavorite(GameItem gameItem) {
        FavoriteManager.addGame(this, gameItem);
    }

    @Override
    public void removeGameItemFromFavorite(GameItem gameItem) {
        FavoriteManager.removeGame(this, gameItem);
    }

    @Override
    public void deleteAllGamesFromFavorite() {
        // Games and tournaments are cleared by separate calls; this one reaches only
        // FavoriteManager.removeAllGames.
        FavoriteManager.removeAllGames(this);
    }

    @Override
    public GameItem isFavoriteGame(int gameId) {
        // FavoriteManager's answer is returned unchanged; this class caches nothing.
        return FavoriteManager.getGame(this, gameId);
    }

    @Override
    public List<GameItem> getFavoriteGames() {
        return FavoriteManager.getGames(this);
    }

    @Override
    public void addTournamentItemToFavorite(ResultItem tournamentItem) {
        FavoriteManager.addTournament(this, tournamentItem);
    }

    @Override
    public void removeTournamentItemFromFavorite(ResultItem tournamentItem) {
        FavoriteManager.removeTournament(this, tournamentItem);
    }

    @Override
    public void deleteAllTournamentsFromFavorite() {
        FavoriteManager.removeAllTournaments(this);
    }

    @Override
    public ResultItem isFavoriteTournament(int tournamentId) {
        return FavoriteManager.getTournament(this, tournamentId);
    }

    @Override
    public List<ResultItem> getFavoriteTournaments() {
        return FavoriteManager.getTournaments(this);
    }
}
