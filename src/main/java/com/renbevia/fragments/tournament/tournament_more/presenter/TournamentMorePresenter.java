/*
 * Sits between the tournament view and the interactor. It binds the tab bar to the pager, has the
 * view install the tab fragments, labels the tabs and selects the requested one. Countdown
 * formatting is passed to the interactor unchanged.
 */
package com.renbevia.fragments.tournament.tournament_more.presenter;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.renbevia.fragments.tournament.base.TournamentBasePresenter;
import com.renbevia.fragments.tournament.tournament_more.enums.TournamentTab;
import com.google.android.material.tabs.TabLayout;

public final class TournamentMorePresenter extends TournamentBasePresenter implements ITournamentMorePresenter {
    private ITournamentMoreView iTournamentMoreView;
    private TournamentMoreInteractor interactor;

    public TournamentMorePresenter(ITournamentMoreView iTournamentMoreView) {
        this.iTournamentMoreView = iTournamentMoreView;
        interactor = new TournamentMoreInteractor();
    }

    @Override
    public void drawTabViewPager(TabLayout tabLayout, ViewPager viewPager, @TournamentTab int position, String[] titles) {
        // A limit of 5 pages on each side covers all five fragments, so none are destroyed when
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        iTournamentMoreView.drawViewPagerAdapter(interactor.getViewPagerFragments());
        interactor.setTabTitles(tabLayout, titles);
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // An out-of-range position yields no tab and leaves the default selection in place.
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public String calcDifferenceTwoDates(Context context, String endDate) {
        return interactor.calcDifferenceTwoDates(context, endDate);
    }
}
