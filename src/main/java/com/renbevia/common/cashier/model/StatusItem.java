/*
 * Gson fills each field from the JSON key in its SerializedName. Only status and name have
 * setters, so code holding an item can change those two after parsing. The id, amount, date,
 * payment system name and payment info stay as they were received.
 */
package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

/**
 * One deposit or withdrawal request. Status 0 and 2 can be cancelled, -1 and -2 are rejected or
 * cancelled.
 */
public class StatusItem {
    @SerializedName("id")
    private long id;
    @SerializedName("amount")
    private double amount;
    @SerializedName("date")
    private long date;
    @SerializedName("status")
    private int status;
    @SerializedName("name")
    private String name;
    @SerializedName("payment_system_name")
    private String paymentSystemName;
    @SerializedName("payment_info")
    private String paymentInfo;

    public long getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public long getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only this object's field; nothing in this class sends the new status anywhere.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    /**
     * Like setStatus, this replaces the parsed value in memory only.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getPaymentSystemName() {
        return paymentSystemName;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }
}
