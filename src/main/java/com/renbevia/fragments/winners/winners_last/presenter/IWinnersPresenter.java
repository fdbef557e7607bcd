/*
 * Contract for requesting the winners list of a given winners type.
 */
package com.renbevia.fragments.winners.winners_last.presenter;

import com.renbevia.enums.WinnersType;

public interface IWinnersPresenter {
    void getWinnersList(@WinnersType int winnersType);
}
