/*
 * Turns game data into view updates: it picks the icon to show, builds category buttons through
 * the interactor and maps game state to a visibility for the play buttons. Results are pushed to
 * the IGameDetailsView given at construction.
 */
package com.renbevia.fragments.game_details.presenter;

import android.app.Application;
import android.widget.Button;

import com.renbevia.base.BasePresenter;
import com.renbevia.models.games.Cat;
import com.renbevia.models.games.GameItem;

import java.util.ArrayList;
import java.util.List;

public final class GameDetailsPresenter extends BasePresenter implements IGameDetailsPresenter {

    private IGameDetailsView iGameDetailsView;

    private GameDetailsInteractor interactor;

    public GameDetailsPresenter(IGameDetailsView iGameDetailsView) {
        this.iGameDetailsView = iGameDetailsView;
        interactor = new GameDetailsInteractor();
    }

    /**
     * Returns the first non-null value in the order icon1, icon2, icon3; for example, icon1 null
     * and icon2 set gives icon2. Returns null when all three are null.
     */
    @Override
    public String getValidIcon(GameItem casinoGameListItem) {
        final String icon1 = casinoGameListItem.getIcon1();
        final String icon2 = casinoGameListItem.getIcon2();
        final String icon3 = casinoGameListItem.getIcon3();
        if (icon1 != null) {
            return icon1;
        } else if (icon2 != null) {
            return icon2;
        } else if (icon3 != null) {
            return icon3;
        } else {
            return null;
        }
    }

    @Override
    public void drawCats(Application application, List<Cat> catList) {
        List<Button> buttons = new ArrayList<>();
        // Each category's button id is its list index, so three categories get ids 0, 1 and 2. A
        // null or empty list gives a single untitled button, so the view always receives at least
        // one button.
        if (catList != null && !catList.isEmpty()) {
            for (int i = 0; i < catList.size(); i++) {
                buttons.add(interactor.createCatButton(application, catList.get(i).getTitle(), i));
            }
        } else {
            buttons.add(interactor.createCatButton(application, null, -1));
        }

        iGameDetailsView.drawCatButtons(buttons);
    }

    @Override
    public void changePlayButtonsMode(boolean isGameOpen, boolean isGamePending) {
        // The interactor turns the two flags into a View visibility constant, which is forwarded
        // to the view unchanged.
        iGameDetailsView.changePlayButtonsMode(interactor.createPlayButtonsMode(isGameOpen, isGamePending));
    }

}
