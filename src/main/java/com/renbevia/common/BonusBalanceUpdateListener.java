package com.renbevia.common;

/**
 * Told by UserInformation when the user's bonus balance changes.
 */
public interface BonusBalanceUpdateListener {

    void updateBonusBalance(double bonusBalance);
}
