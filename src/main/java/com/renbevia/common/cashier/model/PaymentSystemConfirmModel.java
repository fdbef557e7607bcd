package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

/**
 * The payment gateway's answer to send_payment_fields: a status, its text and, when there is one,
 * the confirm form.
 */
public class PaymentSystemConfirmModel {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private PaymentSystemConfirmItem paymentSystemConfirmItem;

    public String getMessage() {
        return message;
    }

    public PaymentSystemConfirmItem getPaymentSystemConfirmItem() {
        return paymentSystemConfirmItem;
    }
}
