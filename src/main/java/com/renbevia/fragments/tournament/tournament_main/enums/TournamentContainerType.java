package com.renbevia.fragments.tournament.tournament_main.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where a tournament list or details screen is shown: the tournament tab and favourites (MAIN), or
 * the search screen (SEARCH).
 */
@IntDef({TournamentContainerType.MAIN, TournamentContainerType.SEARCH})
@Retention(RetentionPolicy.SOURCE)
public @interface TournamentContainerType {
    int MAIN = 2;
    int SEARCH = 3;
}
