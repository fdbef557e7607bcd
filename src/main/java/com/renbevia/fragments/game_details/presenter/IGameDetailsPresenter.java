/*
 * Game details presenter contract: choosing an icon, drawing category buttons and setting the play
 * buttons' visibility from the game state.
 */
package com.renbevia.fragments.game_details.presenter;

import android.app.Application;

import com.renbevia.models.games.Cat;
import com.renbevia.models.games.GameItem;

import java.util.List;

public interface IGameDetailsPresenter {
    String getValidIcon(final GameItem gameItem);

    void drawCats(Application application, List<Cat> catList);

    void changePlayButtonsMode(boolean isGameOpen, boolean isGamePending);
}
