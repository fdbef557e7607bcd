package com.renbevia.fragments.winners.winners_last.presenter;

/**
 * The winners page needs no local work: WinnersPresenter sends the request itself.
 */
final class WinnersInteractor implements IWinnersInteractor {
}
