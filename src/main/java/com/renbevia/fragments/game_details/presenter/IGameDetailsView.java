/*
 * View callbacks that receive the built category buttons and a visibility mode.
 */
package com.renbevia.fragments.game_details.presenter;

import android.widget.Button;

import java.util.List;

public interface IGameDetailsView {
    void drawCatButtons(List<Button> buttons);

    void changePlayButtonsMode(int mode);
}
