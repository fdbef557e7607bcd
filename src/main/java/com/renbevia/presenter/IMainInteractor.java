/*
 * Package-private source of main screen data: whether a tournament exists, pager fragments for a
 * bottom navigation view, a currency, a jackpot URL and a site id.
 */
package com.renbevia.presenter;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

interface IMainInteractor {

    boolean hasTournament();

    List<Fragment> getViewPagerFragments(BottomNavigationView bottomNavigationView);

    String getCurrency();

    String getJackpotUrl();

    int getSiteId();
}
