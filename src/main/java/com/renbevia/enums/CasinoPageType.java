/*
 * Int codes 0 to 6 for casino page types; @IntDef lets lint flag any other int given to a
 * parameter or field annotated with it.
 */
package com.renbevia.enums;

import androidx.annotation.IntDef;

@IntDef({CasinoPageType.NON, CasinoPageType.NON_HAS_BACK, CasinoPageType.CASINO,
        CasinoPageType.TOURNAMENT, CasinoPageType.WINNERS, CasinoPageType.CASHIER, CasinoPageType.FAVORITES})
public @interface CasinoPageType {
    int NON = 0;
    int NON_HAS_BACK = 1;
    int CASINO = 2;
    int TOURNAMENT = 3;
    int WINNERS = 4;
    int CASHIER = 5;
    int FAVORITES = 6;
}
