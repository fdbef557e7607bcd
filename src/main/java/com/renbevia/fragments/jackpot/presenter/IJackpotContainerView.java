/*
 * Receives the jackpot pages that the container screen's pager will show.
 */
package com.renbevia.fragments.jackpot.presenter;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface IJackpotContainerView {
    void drawViewPagerAdapter(List<Fragment> fragmentsJackpots);
}
