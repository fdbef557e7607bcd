/*
 * Fragment base for hosts that keep favourite games and tournaments. Each favourite operation
 * first notifies an optional secondary OnFavoriteListener and then performs the same operation on
 * the host activity, which supplies every returned value. The listener is stored in this fragment
 * and set only through setOnFavoriteListener; whatever its query methods return is discarded. Host
 * calls are unchecked, except in getFavoriteGames, which returns an empty list when no host is
 * set.
 */
package com.renbevia.fragments.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.renbevia.base.FavoriteCasinoActivity;
import com.renbevia.base.OnFavoriteListener;
import com.renbevia.models.games.GameItem;
import com.renbevia.models.requests.tournament.ResultItem;

import java.util.ArrayList;
import java.util.List;

public abstract class CasinoBaseFavoriteFragment<T extends FavoriteCasinoActivity> extends BaseFragment<T> implements OnFavoriteListener {
    /**
     * Optional extra receiver; while it is null, only the host is updated.
     */
    private OnFavoriteListener onFavoriteListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assigns the host again after super; the cast is checked against FavoriteCasinoActivity,
        // so a host of another type fails here with ClassCastException.
        setBetActivity((T) context);
    }


    public void setOnFavoriteListener(OnFavoriteListener onFavoriteListener) {
        this.onFavoriteListener = onFavoriteListener;
    }

    public OnFavoriteListener getOnFavoriteListener() {
        return onFavoriteListener;
    }

    @Override
    public void addGameItemToFavorite(GameItem gameItem) {
        // isNull goes through the host, so while no activity is attached it reports true and the
        // listener is skipped even if one is set.
        if (!isNull(onFavoriteListener)) {
            onFavoriteListener.addGameItemToFavorite(gameItem);
        }
        // The listener is told first, so it sees each change before the host's favourite store
        // does; the same order holds in every method below.
        getBetActivity().addGameItemToFavorite(gameItem);
    }

    @Override
    public void removeGameItemFromFavorite(GameItem gameItem) {
        if (!isNull(onFavoriteListener)) {
            onFavoriteListener.removeGameItemFromFavorite(gameItem);
        }
        getBetActivity().removeGameItemFromFavorite(gameItem);
    }

    @Override
    public void deleteAllGamesFromFavorite() {
        if (!isNull(onFavoriteListener)) {
            onFavoriteListener.deleteAllGamesFromFavorite();
        }
        getBetActivity().deleteAllGamesFromFavorite();
    }

    @Override
    public GameItem isFavoriteGame(int gameId) {
        if (!isNull(onFavoriteListener)) {
            // The listener's result is dropped; only the host decides whether the game is a
            // favourite.
            onFavoriteListener.isFavoriteGame(gameId);
        }
        return getBetActivity().isFavoriteGame(gameId);
    }

    @Override
    public List<GameItem> getFavoriteGames() {
        if (!isNull(onFavoriteListener)) {
            onFavoriteListener.getFavoriteGames();
        }

        // The only null check on the host in this class: callers get an empty list instead of an
        // exception when no activity has been set.
        if (getBetActivity() == null) {
            return new ArrayList<>();
        }

        return getBetActivity().getFavoriteGames();
    }


    @Override
    public void addTournamentItemToFavorite(ResultItem tournamentItem) {

        if (!isNull(onFavoriteListener)) {
            onFavoriteListener.addTournamentItemToFavorite(tournamentItem);
        }

        getBetActivity().addTournamentItemToFavorite(tournamentItem);
    }

    @Override
    public void removeTournamentItemFromFavorite(ResultItem tournamentItem) {
        if (!isNull(onFavoriteListener)) {
            onFavoriteListener.removeTournamentItemFromFavorite(tournamentItem);
        }
        getBetActivity().removeTournamentItemFromFavorite(tournamentItem);
    }

    @Override
    public void deleteAllTournamentsFromFavorite() {
        if (!isNull(onFavoriteListener)) {
            onFavoriteListener.deleteAllTournamentsFromFavorite();
        }
        getBetActivity().deleteAllTournamentsFromFavorite();
    }

    @Override
    public ResultItem isFavoriteTournament(int tournamentId) {
        if (!isNull(onFavoriteListener)) {
            onFavoriteListener.isFavoriteTournament(tournamentId);
        }
        return getBetActivity().isFavoriteTournament(tournamentId);
    }

    @Override
    public List<ResultItem> getFavoriteTournaments() {
        if (!isNull(onFavoriteListener)) {
            onFavoriteListener.getFavoriteTournaments();
        }
        return getBetActivity().getFavoriteTournaments();
    }
}
