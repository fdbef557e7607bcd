/*
 * A read-only Gson model. PaymentSystemAdapter writes it to JSON and PaymentFormActivity parses it
 * back, so the whole item travels between the two screens as a JSON string.
 */
package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One payment system of the gateway's list: its id, name and form fields.
 */
public class PaymentSystemItem {
    /**
     * The JSON key id maps to paymentSystemId.
     */
    @SerializedName("id")
    private int paymentSystemId;
    @SerializedName("name")
    private String name;
    /**
     * A missing has_amount parses as false, the default of a primitive boolean.
     */
    @SerializedName("has_amount")
    private boolean hasAmount;
    @SerializedName("amount_field_title")
    private String amountFieldTitle;
    @SerializedName("fields")
    private List<PaymentSystemField> fields;

    public int getPaymentSystemId() {
        return paymentSystemId;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter is named getHasAmount rather than isHasAmount.
     */
    public boolean getHasAmount() {
        return hasAmount;
    }

    public String getAmountFieldTitle() {
        return amountFieldTitle;
    }

    public List<PaymentSystemField> getFields() {
        return fields;
    }
}
