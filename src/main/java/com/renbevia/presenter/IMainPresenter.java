/*
 * Actions the main screen can ask of its presenter: tab setup, the tournament check, opening the
 * lobby, the one-click launch setting, and the jackpot connect, list, subscribe and unsubscribe
 * steps.
 */
package com.renbevia.presenter;

import android.content.Context;

import com.renbevia.CasinoGameActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

interface IMainPresenter {

    void hasTournament();

    void openLobby();

    void configureOpenAppInOneClick(CasinoGameActivity activity);

    void connectToJackpot();

    void getJackpotList();

    void subscribeToJackpot();

    void unSubscribeToJackpot();

    void drawTabViewPager(Context context, BottomNavigationView bottomNavigationView);
}
