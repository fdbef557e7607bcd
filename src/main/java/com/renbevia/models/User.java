/*
 * Holds the player's id, name, token, balances, currency and verified flag as plain mutable
 * fields, set one by one after a login and read back by the lobby. Balances are kept as text and
 * leave only through the currency-formatting getters.
 */
package com.renbevia.models;

/**
 * The signed-in casino user as the app keeps it (id 0 = guest).
 */
public class User {

    private long userId;
    private String userName;
    private String userAuthToken;
    private String userBalance;
    private String userBonusBalance;
    private String userCurrency;
    private boolean verified;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAuthToken() {
        return userAuthToken;
    }

    public void setUserAuthToken(String userAuthToken) {
        this.userAuthToken = userAuthToken;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public void setUserBonusBalance(String userBonusBalance) {
        this.userBonusBalance = userBonusBalance;
    }

    public String getUserCurrency() {
        return userCurrency;
    }

    public void setUserCurrency(String userCurrency) {
        this.userCurrency = userCurrency;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getUserBalanceAndCurrency() {
        return withCurrency(userBalance);
    }

    public String getUserBonusBalanceAndCurrency() {
        return withCurrency(userBonusBalance);
    }

    /**
     * A null amount becomes "0", and the currency follows after a space only when set: "12.50"
     * with "EUR" gives "12.50 EUR", null with no currency gives "0".
     */
    private String withCurrency(String amount) {
        String value = amount == null ? "0" : amount;
        return userCurrency == null ? value : value + " " + userCurrency;
    }
}
