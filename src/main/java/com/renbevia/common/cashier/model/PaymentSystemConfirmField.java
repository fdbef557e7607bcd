/*
 * Gson fills the four string fields by their JSON keys; there are no setters, so the values come
 * only from parsing.
 */
package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

/**
 * One field of the gateway's confirm form.
 */
public class PaymentSystemConfirmField {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;
    @SerializedName("type")
    private String type;
    /**
     * The JSON key here is regexp, while PaymentSystemField reads regex.
     */
    @SerializedName("regexp")
    private String regexp;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getRegexp() {
        return regexp;
    }
}
