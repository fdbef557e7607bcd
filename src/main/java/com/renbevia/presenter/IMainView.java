/*
 * Main screen callbacks: a tournament flag, pager fragments to draw, opening the lobby, refreshing
 * the jackpot and a successful unsubscribe.
 */
package com.renbevia.presenter;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface IMainView {

    void hasTournament(boolean hasTournament);

    void drawViewPagerAdapter(List<Fragment> fragments);

    void openLobby();

    void updateJackpot();

    void unSubscribeSuccessed();
}
