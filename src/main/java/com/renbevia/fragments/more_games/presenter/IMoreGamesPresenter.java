/*
 * Loads the more-games grid for an activity, paged from the given offset.
 */
package com.renbevia.fragments.more_games.presenter;

import android.app.Activity;

public interface IMoreGamesPresenter {
    void getFilteredGamesByCategory(Activity activity, boolean canFilter, int offset);
}
