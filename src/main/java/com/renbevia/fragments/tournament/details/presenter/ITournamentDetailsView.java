package com.renbevia.fragments.tournament.details.presenter;

/**
 * View of the details tab.
 */
public interface ITournamentDetailsView {
}
