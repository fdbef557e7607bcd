package com.renbevia.fragments.tournament.details.presenter;

/**
 * Presenter of the details tab; the tab draws straight from its tournament item.
 */
public class TournamentDetailsPresenter {
    public TournamentDetailsPresenter(ITournamentDetailsView view) {
    }
}
