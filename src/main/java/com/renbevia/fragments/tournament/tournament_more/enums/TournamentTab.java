package com.renbevia.fragments.tournament.tournament_more.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tabs of the tournament details screen, in page order (the order of tournaments_tab_titles).
 */
@IntDef({TournamentTab.DETAILS, TournamentTab.GAMES, TournamentTab.PRIZES, TournamentTab.LEADERBOARD, TournamentTab.RULES})
@Retention(RetentionPolicy.SOURCE)
public @interface TournamentTab {
    int DETAILS = 0;
    int GAMES = 1;
    int PRIZES = 2;
    int LEADERBOARD = 3;
    int RULES = 4;
}
