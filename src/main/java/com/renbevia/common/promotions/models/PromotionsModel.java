package com.renbevia.common.promotions.models;

import com.google.gson.annotations.SerializedName;

/**
 * One promotion category of the CMS.
 */
public class PromotionsModel {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
