/*
 * Gson maps the JSON "history" array into a list of History items, which getHistory returns as
 * stored, or null when the key is absent.
 */
package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of a balance_history answer.
 */
public class WithdrawHistory {
    @SerializedName("history")
    private List<History> history;

    public List<History> getHistory() {
        return history;
    }
}
