/*
 * Holds the values of one payment request for JSON conversion with Gson. Every field carries a
 * @SerializedName, so it is written under that key rather than under its Java name: userCountry
 * becomes "Country" and formDate becomes "FormDate". Callers fill it through setters and read it
 * back through getters, and no accessor checks or changes a value.
 */
package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PaymentSystemSendModel {
    /**
     * Numeric user id. PaymentItemPresenter fills this and userId from the same unique_id value,
     * once as an int and once as a string.
     */
    @SerializedName("UniqueID")
    private int uniqueID;
    @SerializedName("Command")
    private String command;
    @SerializedName("Currency")
    private String currency;
    @SerializedName("Lang")
    private String lang;
    @SerializedName("PaymentType")
    private String paymentType;
    /**
     * Numeric id of the payment system, taken from PaymentSystemItem; it is also part of the hash
     * input.
     */
    @SerializedName("PaymentMethod")
    private int paymentMethod;
    @SerializedName("SiteID")
    private int siteID;
    /**
     * Random number drawn for each request by PaymentItemPresenter; it is the first part of the
     * hashed text.
     */
    @SerializedName("Rcode")
    private int rCode;
    /**
     * MD5 signature computed from rCode, uniqueID, a salt, command, siteID, currency and
     * paymentMethod. It is stored as given, so those fields must hold their final values before it
     * is set.
     */
    @SerializedName("HashCode")
    private String hashCode;
    @SerializedName("HostType")
    private String hostType;
    @SerializedName("ReturnUrl")
    private String returnUrl;
    @SerializedName("UserID")
    private String userId;
    @SerializedName("PasswordHash")
    private String passwordHash;
    /**
     * PaymentItemPresenter sets this only for withdrawals, so it stays null for deposits.
     */
    @SerializedName("UserIp")
    private String userIp;
    @SerializedName("Country")
    private String userCountry;
    /**
     * Maps each field key to the text entered for it, including "amount" on the first page; Gson
     * writes the map as a nested JSON object.
     */
    @SerializedName("FormDate")
    private Map<String, String> formDate;

    public void setUniqueID(int uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getUniqueID() {
        return uniqueID;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public String getHostType() {
        return hostType;
    }

    public void setHostType(String hostType) {
        this.hostType = hostType;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public int getrCode() {
        return rCode;
    }

    public void setrCode(int rCode) {
        this.rCode = rCode;
    }

    public Map<String, String> getFormDate() {
        return formDate;
    }

    public void setFormDate(Map<String, String> formDate) {
        this.formDate = formDate;
    }
}
