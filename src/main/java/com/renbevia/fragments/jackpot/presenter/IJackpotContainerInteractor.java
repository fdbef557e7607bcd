/*
 * Supplies a tabbed jackpot container with its page fragments for a container type and with the
 * text for each tab.
 */
package com.renbevia.fragments.jackpot.presenter;

import androidx.fragment.app.Fragment;

import com.renbevia.fragments.jackpot.enums.JackpotContainerType;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public interface IJackpotContainerInteractor {

    List<Fragment> getViewPagerFragments(final @JackpotContainerType int jackpotContainerType);

    void setTabTitles(TabLayout tabLayout);
}
