/*
 * A slider tap callback that passes only the game id, not a GameItem.
 */
package com.renbevia.fragments.listeners;

public interface OnSliderGameClickListener {

    void onSliderGameClicked(String gameId);
}
