package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of a get_withdrawals or get_deposits answer: {"withdrawal_requests": {"request": [...]}}
 * or {"deposit_requests": {"request": [...]}}.
 */
public class WithdrawStatus {
    @SerializedName(value = "withdrawal_requests", alternate = {"deposit_requests"})
    private WithdrawStatus withdrawStatus;
    @SerializedName("request")
    private List<StatusItem> statusItemList;

    public WithdrawStatus getWithdrawStatus() {
        return withdrawStatus;
    }

    public List<StatusItem> getStatusItemList() {
        return statusItemList;
    }
}
