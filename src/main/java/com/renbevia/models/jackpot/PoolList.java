/*
 * Gson models of one jackpot pool: name, collected amount, order, win totals, and statistics
 * holding the biggest and the last win, each with a game name, an amount and a creation date kept
 * as text. All three classes have implicit no-argument constructors, so a key absent from the JSON
 * keeps its 0 or empty-object default, while an explicit JSON null replaces it.
 */
package com.renbevia.models.jackpot;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One pool of a jackpot (Order 1..4) with its win statistics.
 */
public class PoolList implements Serializable {

    @SerializedName("DisplayName")
    private String displayName;
    /**
     * Defaults to 0 so getCollectedAmount can be unboxed when the key is absent.
     */
    @SerializedName("CollectedAmount")
    private Double collectedAmount = 0d;
    @SerializedName("Order")
    private int order;
    @SerializedName("JackPotPoolStat")
    private JackPotPoolStat jackPotPoolStat = new JackPotPoolStat();
    @SerializedName("TotalWinCount")
    private int totalWinCount;
    @SerializedName("TotalWinAmount")
    private Double totalWinAmount = 0d;

    public String getDisplayName() {
        return displayName;
    }

    public Double getCollectedAmount() {
        return collectedAmount;
    }

    public int getOrder() {
        return order;
    }

    public JackPotPoolStat getJackPotPoolStat() {
        return jackPotPoolStat;
    }

    public int getTotalWinCount() {
        return totalWinCount;
    }

    public Double getTotalWinAmount() {
        return totalWinAmount;
    }

    /**
     * Pre-built wins mean getBiggestJackpotWin and getLastJackPotWin return an empty win rather
     * than null when the key is absent.
     */
    public static class JackPotPoolStat implements Serializable {
        @SerializedName("BiggestJackpotWin")
        private JackpotWin biggestJackpotWin = new JackpotWin();
        @SerializedName("LastJackPotWin")
        private JackpotWin lastJackPotWin = new JackpotWin();

        public JackpotWin getBiggestJackpotWin() {
            return biggestJackpotWin;
        }

        public JackpotWin getLastJackPotWin() {
            return lastJackPotWin;
        }
    }

    /**
     * A win with no game name or date keeps them null; only the amount has a default.
     */
    public static class JackpotWin implements Serializable {
        @SerializedName("GameName")
        private String gameName;
        @SerializedName("Amount")
        private Double amount = 0d;
        @SerializedName("CreationDate")
        private String creationDate;

        public String getGameName() {
            return gameName;
        }

        public Double getAmount() {
            return amount;
        }

        public String getCreationDate() {
            return creationDate;
        }
    }
}
