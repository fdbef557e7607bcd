package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The confirm form the gateway sends back for a filled payment form.
 */
public class PaymentSystemConfirmItem {
    @SerializedName("fields")
    private List<PaymentSystemConfirmField> fields;

    public List<PaymentSystemConfirmField> getFields() {
        return fields;
    }
}
