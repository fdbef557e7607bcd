/*
 * Declares the helpers a tournament details presenter relies on: labelling tabs from a string
 * array, supplying the pager's page fragments, checking a result item's id list and turning its
 * ids into one string, and a time-difference text from an end date.
 */
package com.renbevia.fragments.tournament.tournament_more.presenter;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.fragments.tournament.tournament_more.base.TournamentMoreCasinoBaseFragment;
import com.renbevia.models.requests.tournament.ResultItem;

import java.util.List;

/**
 * Builds the pages and tab titles of the details screen and its countdown text.
 */
public interface ITournamentMoreInteractor {
    void setTabTitles(TabLayout tabLayout, String[] titles);

    <T extends TournamentMoreCasinoBaseFragment> List<T> getViewPagerFragments();

    String convertIdsToString(ResultItem tournamentItem);

    boolean isValidIdList(ResultItem resultItem);

    String calcDifferenceTwoDates(Context context, String endDate);
}
