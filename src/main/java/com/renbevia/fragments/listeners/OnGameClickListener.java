/*
 * The game tap callback; ICasinoView extends it, so the lobby screen receives it.
 */
package com.renbevia.fragments.listeners;

import com.renbevia.models.games.GameItem;

public interface OnGameClickListener {

    void onGameClicked(GameItem gameItem);
}
