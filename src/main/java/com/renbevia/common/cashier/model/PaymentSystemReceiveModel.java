/*
 * Gson fills this holder from the gateway's payment list reply: the status string and the
 * payment_systems array as PaymentSystemItem objects, which are read back through getters only.
 */
package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The payment gateway's answer to get_payment_list.
 */
public class PaymentSystemReceiveModel {
    @SerializedName("status")
    private String status;
    @SerializedName("payment_systems")
    private List<PaymentSystemItem> paymentSystemItemList;

    public String getStatus() {
        return status;
    }

    public List<PaymentSystemItem> getPaymentSystemItemList() {
        return paymentSystemItemList;
    }
}
