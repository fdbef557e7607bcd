/*
 * Links the tab strip to the pager, hands the view the two winners pages to show, keeps them alive
 * and then labels the tabs from the given titles.
 */
package com.renbevia.fragments.winners.presenter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.enums.WinnersType;
import com.renbevia.fragments.winners.winners_last.WinnersWinFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the winners pager: top (big) wins at page 0, last wins at page 1, in the order of
 * winners_tab_titles.
 */
public final class WinnersMainPresenter {

    private IWinnersMainView iWinnersMainView;

    public WinnersMainPresenter(IWinnersMainView iWinnersMainView) {
        this.iWinnersMainView = iWinnersMainView;
    }

    public void drawTabViewPager(TabLayout tabLayout, ViewPager viewPager, String[] titles) {
        tabLayout.setupWithViewPager(viewPager);
        List<Fragment> pages = new ArrayList<>();
        pages.add(WinnersWinFragment.newInstance(WinnersType.TOP_WINNERS));
        pages.add(WinnersWinFragment.newInstance(WinnersType.LAST_WINNERS));
        iWinnersMainView.drawViewPagerAdapter(pages);
        // A limit equal to the page count (2) keeps both pages in memory, so switching tabs does
        // not rebuild either list.
        viewPager.setOffscreenPageLimit(pages.size());
        // Labels only the tabs that exist and have a title: with three titles and two tabs, the
        // third title is ignored.
        for (int i = 0; i < titles.length && i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) tab.setText(titles[i]);
        }
    }
}
