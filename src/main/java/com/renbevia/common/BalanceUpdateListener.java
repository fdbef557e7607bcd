package com.renbevia.common;

/**
 * Told by UserInformation when the user's balances change: the main balance first, then the
 * casino balance.
 */
public interface BalanceUpdateListener {

    void balanceUpdate(String balance, String casinoBalance);
}
