package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

/**
 * One balance_history row. The JSON names are the backend keys the config's history_detail lists,
 * because the row's details are looked up by them.
 */
public class History {
    @SerializedName("transaction_id")
    private long transactionId;
    @SerializedName("date_time")
    private long dateTime;
    @SerializedName("operation_name")
    private String operationName;
    @SerializedName("product")
    private String product;
    @SerializedName("amount")
    private double amount;
    @SerializedName("balance")
    private double balance;

    public long getDateTime() {
        return dateTime;
    }

    public String getOperationName() {
        return operationName;
    }

    public double getAmount() {
        return amount;
    }

    public double getBalance() {
        return balance;
    }
}
