package com.renbevia.base;

import com.renbevia.models.games.GameItem;
import com.renbevia.models.requests.tournament.ResultItem;

import java.util.List;

/**
 * Favourite games and tournaments. The isFavorite methods return the stored item, or null when
 * the id is not a favourite.
 */
public interface OnFavoriteListener {

    void addGameItemToFavorite(GameItem gameItem);

    void removeGameItemFromFavorite(GameItem gameItem);

    void deleteAllGamesFromFavorite();

    GameItem isFavoriteGame(int gameId);

    List<GameItem> getFavoriteGames();

    void addTournamentItemToFavorite(ResultItem tournamentItem);

    void removeTournamentItemFromFavorite(ResultItem tournamentItem);

    void deleteAllTournamentsFromFavorite();

    ResultItem isFavoriteTournament(int tournamentId);

    List<ResultItem> getFavoriteTournaments();
}
