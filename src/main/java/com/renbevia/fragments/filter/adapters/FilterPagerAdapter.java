/*
 * A FragmentStatePagerAdapter over a list supplied by the caller. The page count is the list size,
 * and each page is the element at that index.
 */
package com.renbevia.fragments.filter.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renbevia.fragments.base.CasinoBaseFragment;

import java.util.List;

/**
 * Pages the given fragments in order; every page is a CasinoBaseFragment.
 */
public final class FilterPagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> pages;

    public FilterPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @NonNull
    @Override
    public CasinoBaseFragment getItem(int position) {
        // This explicit cast means a page that is not a CasinoBaseFragment throws
        // ClassCastException when the pager requests it.
        return (CasinoBaseFragment) pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
