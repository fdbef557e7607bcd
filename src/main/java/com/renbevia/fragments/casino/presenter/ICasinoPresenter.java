/*
 * Lobby screen operations; each returns void, so results cannot come back as return values.
 */
package com.renbevia.fragments.casino.presenter;

import android.content.Context;

public interface ICasinoPresenter {
    void getOptions(long userId);

    void getSliderGames();

    void getGame(String gameId);

    void getGamesByCategory(Context context, boolean isFirstCall);
}
