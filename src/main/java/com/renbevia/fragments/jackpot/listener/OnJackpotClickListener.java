package com.renbevia.fragments.jackpot.listener;

public interface OnJackpotClickListener {
    /**
     * Receives the adapter position of the tapped jackpot card, used as the tab to open.
     */
    void onJackpotClicked(int position);
}
