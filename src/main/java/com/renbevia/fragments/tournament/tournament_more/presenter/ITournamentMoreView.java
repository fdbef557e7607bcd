package com.renbevia.fragments.tournament.tournament_more.presenter;

import com.renbevia.fragments.tournament.tournament_more.base.TournamentMoreCasinoBaseFragment;

import java.util.List;

/**
 * View of the tournament details screen.
 */
public interface ITournamentMoreView {
    <T extends TournamentMoreCasinoBaseFragment> void drawViewPagerAdapter(List<T> tournamentMoreFragments);
}
