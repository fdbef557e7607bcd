/*
 * Receives the full ResultItem list of tournaments to render in the screen's adapter.
 */
package com.renbevia.fragments.tournament.tournament_main.presenter;

import com.renbevia.models.requests.tournament.ResultItem;

import java.util.List;

/**
 * View of the tournament list.
 */
public interface ITournamentMainView {
    void drawAdapter(List<ResultItem> values);
}
