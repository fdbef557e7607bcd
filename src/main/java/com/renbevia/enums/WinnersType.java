package com.renbevia.enums;

import androidx.annotation.IntDef;

/**
 * Which winners list a page shows: 1 the top (big) winners, 2 the last winners.
 */
@IntDef({WinnersType.TOP_WINNERS, WinnersType.LAST_WINNERS})
public @interface WinnersType {
    int TOP_WINNERS = 1;
    int LAST_WINNERS = 2;
}
