/*
 * Declares the tournament join, prize and leaderboard requests, each reporting back through a
 * Handler.
 */
package com.renbevia.fragments.tournament.base;

import android.app.Activity;
import android.os.Handler;

public interface ITournamentBasePresenter {
        void joinTournament(Activity activity, Handler handler, int tournamentId, int groupTypeIndex);
        void getTournamentPrizes(Activity activity, int id, Handler handler);
        void getTournamentLeaderboard(Activity activity, int id, Handler handler);
}
