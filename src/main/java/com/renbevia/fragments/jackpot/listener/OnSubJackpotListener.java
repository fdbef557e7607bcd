/*
 * A callback that receives the PoolList of the tapped sub-jackpot entry.
 */
package com.renbevia.fragments.jackpot.listener;

import com.renbevia.models.jackpot.PoolList;

public interface OnSubJackpotListener {
    void onSubJackpotClicked(PoolList poolList);
}
