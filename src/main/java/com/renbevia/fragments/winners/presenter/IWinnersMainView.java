/*
 * Declares the callback that receives the winners pager's page fragments to show.
 */
package com.renbevia.fragments.winners.presenter;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface IWinnersMainView {
    void drawViewPagerAdapter(List<Fragment> fragments);
}
