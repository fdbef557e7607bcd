package com.renbevia.fragments.filter.enums;

/**
 * Which screen a filter selection belongs to: the lobby or the more-games grid.
 */
public enum FilterPath {
    CASINO,
    MORE_GAMES
}
