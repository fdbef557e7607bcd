package com.renbevia.enums;

/**
 * Names the screen that opened game details, so the result goes back to the right place.
 */
public enum ResultListenerPath {
    CASINO,
    CASINO_FILTER,
    MORE_GAMES,
    SEARCH,
    FAVORITE_GAMES,
    FAVORITE_TOURNAMENTS,
    TOURNAMENT_BASE,
    TOURNAMENT_GAMES
}
