/*
 * Gson model of one bonus. Boxed fields stay null when their key is missing, and
 * BonusDetailsActivity must not get null for the dates it unboxes.
 */
package com.renbevia.common.bonuses.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One bonus offered to (or taken by) the user. Dates are in seconds. Serializable so it can travel
 * to BonusDetailsActivity as an extra.
 */
public class BonusModel implements Serializable {

    @SerializedName("name")
    private String name;
    /**
     * Seconds since the epoch, multiplied by 1000 before display.
     */
    @SerializedName("start_date")
    private Long startDate;
    @SerializedName("end_date")
    private Long endDate;
    @SerializedName("expiration_days")
    private Integer expirationDays;
    /**
     * BigDecimal keeps the factor exact; it is shown after an "x", as in "x30".
     */
    @SerializedName("wagering_factor")
    private BigDecimal wageringFactor;
    @SerializedName("amount")
    private BigDecimal amount;
    /**
     * A primitive, so a missing key reads as false, which selects cancelling.
     */
    @SerializedName("can_accept")
    private boolean canAccept;
    /**
     * Sent as the "bonus_id" of both claim and cancel commands.
     */
    @SerializedName("partner_bonus_id")
    private Long partnerBonusId;

    public String getName() {
        return name;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public Integer getExpirationDays() {
        return expirationDays;
    }

    public BigDecimal getWageringFactor() {
        return wageringFactor;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public boolean getCanAccept() {
        return canAccept;
    }

    public Long getPartnerBonusId() {
        return partnerBonusId;
    }
}
