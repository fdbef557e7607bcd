/*
 * Contract the tournament view uses to build its tab bar and pager, select a starting tab, and
 * format the time left until an end date.
 */
package com.renbevia.fragments.tournament.tournament_more.presenter;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.renbevia.fragments.tournament.tournament_more.enums.TournamentTab;
import com.google.android.material.tabs.TabLayout;

public interface ITournamentMorePresenter {
    void drawTabViewPager(TabLayout tabLayout, ViewPager viewPager, @TournamentTab int position, String[] titles);

    String calcDifferenceTwoDates(Context context, String endDate);
}
