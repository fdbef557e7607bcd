/*
 * Declares the one call that links a TabLayout to a ViewPager, fills the pages for a container
 * type and selects a starting tab.
 */
package com.renbevia.fragments.jackpot.presenter;

import androidx.viewpager.widget.ViewPager;

import com.renbevia.fragments.jackpot.enums.JackpotContainerType;
import com.google.android.material.tabs.TabLayout;

public interface IJackpotContainerPresenter {

    void drawTabViewPager(final TabLayout tabLayout,
                                 final ViewPager containerViewPager,
                                 final @JackpotContainerType int jackpotContainerType,
                                 final int selectedTabPosition);
}
