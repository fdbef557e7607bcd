/*
 * Serves fragments to a ViewPager straight from the list given at construction: getItem returns
 * the fragment at a position and getCount returns the list size. The list is held by reference,
 * not copied.
 */
package com.renbevia.common.profile.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pager over a fixed list of fragments. Tab titles are set by the pages themselves.
 */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<? extends Fragment> fragments;

    public FragmentPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state, while the other pages stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
