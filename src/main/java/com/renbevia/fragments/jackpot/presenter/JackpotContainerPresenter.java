/*
 * Wires tabs to the pager and hands the view its page fragments. It then keeps all pages alive
 * offscreen, titles the tabs from the same interactor snapshot and selects the tab at
 * selectedTabPosition. The steps run in order: tabs are tied to the pager before pages arrive, and
 * titles are set only after the pages exist.
 */
package com.renbevia.fragments.jackpot.presenter;

import androidx.viewpager.widget.ViewPager;

import com.renbevia.fragments.jackpot.enums.JackpotContainerType;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class JackpotContainerPresenter implements IJackpotContainerPresenter {

    private JackpotContainerInteractor interactor;
    private IJackpotContainerView iJackpotView;

    public JackpotContainerPresenter(IJackpotContainerView iJackpotView) {
        this.iJackpotView = iJackpotView;

        // Each presenter gets a fresh interactor, which takes its cache snapshot here.
        if (interactor == null) {
            interactor = new JackpotContainerInteractor();
        }
    }

    @Override
    public void drawTabViewPager(final TabLayout tabLayout,
                                 final ViewPager containerViewPager,
                                 final @JackpotContainerType int jackpotContainerType,
                                 final int selectedTabPosition) {
        tabLayout.setupWithViewPager(containerViewPager);
        iJackpotView.drawViewPagerAdapter(interactor.getViewPagerFragments(jackpotContainerType));
        // Using the tab count as the limit keeps every page in memory rather than recreating them
        // while swiping.
        containerViewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        interactor.setTabTitles(tabLayout);
        (Objects.requireNonNull(tabLayout.getTabAt(selectedTabPosition))).select();
    }
}
