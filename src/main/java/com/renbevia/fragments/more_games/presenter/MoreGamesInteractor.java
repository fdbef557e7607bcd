package com.renbevia.fragments.more_games.presenter;

import com.renbevia.utils.requests.RequestsManager;

import org.json.JSONException;

/**
 * Pages through the games of a category with RequestsManager.getGamesByFilter: the column filtered
 * is the category, its values the selected category ids, and the providers go as provider ids.
 */
public final class MoreGamesInteractor implements IMoreGamesInteractor {

    private static final String CATEGORY_COLUMN = "categories";

    @Override
    public void getLimitedGamesByFilter(RequestsManager.OnGameByFilterResponseListener listener,
                                        String category, String provider, String locale, int skip, int limit) {
        try {
            RequestsManager.getGamesByFilter(listener, CATEGORY_COLUMN, category, provider, skip, limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
