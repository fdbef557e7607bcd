/*
 * Gson model of the card fields of a tournament: name, start and end dates, prize fund and
 * registration amount, each with a getter and a setter so an object can also be filled outside of
 * parsing.
 */
package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of ResultItem holding the fields shown on a tournament card. These are the only fields
 * Room keeps for a favourite tournament besides its id.
 */
public class ResultItemMain {
    @SerializedName("Name")
    @Expose
    private String name;

    /**
     * Dates stay the raw strings of the reply; nothing here parses or checks their format.
     */
    @SerializedName("StartDate")
    @Expose
    private String startDate;

    @SerializedName("EndDate")
    @Expose
    private String endDate;

    /**
     * Amounts are doubles and read 0.0 when the key is missing, so a zero fund cannot be told
     * apart from an absent one.
     */
    @SerializedName("PrizeFund")
    @Expose
    private double prizeFund;

    @SerializedName("RegistrationAmount")
    @Expose
    private double registrationAmount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getPrizeFund() {
        return prizeFund;
    }

    public void setPrizeFund(double prizeFund) {
        this.prizeFund = prizeFund;
    }

    public double getRegistrationAmount() {
        return registrationAmount;
    }

    public void setRegistrationAmount(double registrationAmount) {
        this.registrationAmount = registrationAmount;
    }
}
