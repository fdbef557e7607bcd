package com.renbevia.fragments.more_games.presenter;

import com.renbevia.utils.requests.RequestsManager;

public interface IMoreGamesInteractor {
    /**
     * Requests the games of the given categories and providers (comma separated) from skip up to
     * limit.
     */
    void getLimitedGamesByFilter(RequestsManager.OnGameByFilterResponseListener listener,
                                 String category, String provider, String locale, int skip, int limit);
}
