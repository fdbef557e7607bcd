package com.renbevia.fragments.tournament.tournament_more.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renbevia.fragments.tournament.tournament_more.base.TournamentMoreCasinoBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the tournament details screen, one per tab.
 */
public final class TournamentMorePagerAdapter extends FragmentPagerAdapter {
    private final List<TournamentMoreCasinoBaseFragment> fragments;

    public TournamentMorePagerAdapter(@NonNull FragmentManager fragmentManager,
                                      List<? extends TournamentMoreCasinoBaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = new ArrayList<>(fragments);
    }

    @NonNull
    @Override
    public TournamentMoreCasinoBaseFragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Pages are told apart by instance, so a page kept by the fragment manager from an earlier
     * details screen is never taken for a page of this one.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
