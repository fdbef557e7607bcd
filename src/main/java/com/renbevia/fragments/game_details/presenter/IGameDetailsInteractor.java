package com.renbevia.fragments.game_details.presenter;

import android.app.Application;
import android.widget.Button;

import androidx.annotation.Nullable;

public interface IGameDetailsInteractor {
    /**
     * Creates a disabled category button. With a null category title the button has no text
     * and the theme's selectable item background.
     *
     * @param category category title
     */
    Button createCatButton(Application application, @Nullable final String category, int id);

    /**
     * Returns a View visibility constant for the play buttons, derived from the game state.
     */
    int createPlayButtonsMode(boolean isGameOpen, boolean isGamePending);
}
