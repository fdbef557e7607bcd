/*
 * Receives loaded pages of games as a BaseGameItem for the more-games screen.
 */
package com.renbevia.fragments.more_games.presenter;

import com.renbevia.models.games.BaseGameItem;

public interface IMoreGamesView {
    void addGameModelToMoreGamesAdapter(BaseGameItem games);
}
