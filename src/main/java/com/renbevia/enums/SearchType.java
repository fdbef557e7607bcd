package com.renbevia.enums;

import androidx.annotation.IntDef;

/**
 * What SearchFragment searches: 1 the whole catalogue on the server, 2 favourite games, 3
 * favourite tournaments.
 */
@IntDef({SearchType.ALL_GAMES, SearchType.FAVORITE_GAMES, SearchType.FAVORITE_TOURNAMENTS})
public @interface SearchType {
    int ALL_GAMES = 1;
    int FAVORITE_GAMES = 2;
    int FAVORITE_TOURNAMENTS = 3;
}
