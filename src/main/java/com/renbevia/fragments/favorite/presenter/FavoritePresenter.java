/*
 * Builds the favourites tabs: drawTabViewPager links the tab strip to the pager, hands the view
 * the two page fragments in fixed order, games then tournaments, and then labels the tabs from the
 * titles array.
 */
package com.renbevia.fragments.favorite.presenter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.fragments.favorite.games.FavouriteGamesFragment;
import com.renbevia.fragments.favorite.tournaments.FavouriteTournamentFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the favourites pager: games at page 0, tournaments at page 1.
 */
public final class FavoritePresenter {

    private IFavoriteView iFavoriteView;

    public FavoritePresenter(IFavoriteView iFavoriteView) {
        this.iFavoriteView = iFavoriteView;
    }

    public void drawTabViewPager(TabLayout tabLayout, ViewPager viewPager, String[] titles) {
        tabLayout.setupWithViewPager(viewPager);
        List<Fragment> pages = new ArrayList<>();
        pages.add(FavouriteGamesFragment.newInstance());
        pages.add(FavouriteTournamentFragment.newInstance());
        iFavoriteView.drawViewPagerAdapter(pages);
        // The limit equals the page count, two, so the page not in view stays loaded rather than
        // being rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(pages.size());
        // The loop stops at the shorter of titles and tabs, so with three titles and two tabs the
        // third title is ignored.
        for (int i = 0; i < titles.length && i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) tab.setText(titles[i]);
        }
    }
}
