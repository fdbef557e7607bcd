/*
 * A Gson model of one form input, with a getter and a setter for each of its five string fields.
 */
package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

/**
 * One input field of a payment system's form, as the payment gateway lists it.
 */
public class PaymentSystemField {
    @SerializedName("title")
    private String title;
    @SerializedName("key")
    private String key;
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private String value;
    /**
     * The JSON key is regex; PaymentSystemConfirmField reads regexp, so the two models don't share
     * this key.
     */
    @SerializedName("regex")
    private String regex;

    public String getTitle() {
        return title;
    }

    /**
     * The setters let the model be changed after parsing, unlike the confirm field.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }
}
