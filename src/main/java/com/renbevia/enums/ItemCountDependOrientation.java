/*
 * Via @IntDef, lint limits annotated ints to the two item counts 3 and 5.
 */
package com.renbevia.enums;

import androidx.annotation.IntDef;

@IntDef({ItemCountDependOrientation.GAME_PORT_COUNT, ItemCountDependOrientation.GAME_LAND_COUNT})
public @interface ItemCountDependOrientation {
    int GAME_PORT_COUNT = 3;
    int GAME_LAND_COUNT = 5;
}
