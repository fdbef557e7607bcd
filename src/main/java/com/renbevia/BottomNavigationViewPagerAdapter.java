package com.renbevia;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renbevia.fragments.base.CasinoBaseFragment;

import java.util.List;

/**
 * The lobby's pages, one per bottom navigation item. After a recreate the pager keeps the pages
 * the system restored; getItem then answers with those live pages rather than the fresh,
 * never-attached ones of the list.
 */
public class BottomNavigationViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public BottomNavigationViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public CasinoBaseFragment getItem(int position) {
        return (CasinoBaseFragment) fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // A page restored by the system replaces the list's unattached copy.
        fragments.set(position, (Fragment) fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
