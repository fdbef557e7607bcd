/*
 * Builds container pages and tab titles from a snapshot of the JackpotManager cache taken once at
 * construction. Page i and tab title i both come from element i of that snapshot, so titles line
 * up with pages built by the same instance.
 */
package com.renbevia.fragments.jackpot.presenter;

import androidx.fragment.app.Fragment;

import com.renbevia.fragments.jackpot.JackpotsFragment;
import com.renbevia.fragments.jackpot.enums.JackpotContainerType;
import com.renbevia.fragments.jackpot.manager.JackpotManager;
import com.renbevia.models.jackpot.SubscribeJackpotResponse;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class JackpotContainerInteractor implements IJackpotContainerInteractor {

    private List<SubscribeJackpotResponse> subscribeJackpotResponseList;

    public JackpotContainerInteractor() {
        // A copy taken now, so later cache updates are not seen. Its order follows the cache's
        // value iteration.
        subscribeJackpotResponseList = JackpotManager.getAsList();
    }

    @Override
    public List<Fragment> getViewPagerFragments(final @JackpotContainerType int jackpotContainerType) {
        return new ArrayList<Fragment>() {{
           for (int i=0; i<subscribeJackpotResponseList.size(); i++){
               add(JackpotsFragment.newInstance(subscribeJackpotResponseList.get(i), jackpotContainerType));
           }
        }};
    }

    @Override
    public void setTabTitles(TabLayout tabLayout) {
        // The tab count must not exceed the snapshot size, or the list lookup throws
        // IndexOutOfBoundsException.
        for (int i=0; i < tabLayout.getTabCount(); i++) {
            (Objects.requireNonNull(tabLayout.getTabAt(i))).setText(subscribeJackpotResponseList.get(i).getName());
        }
    }
}
