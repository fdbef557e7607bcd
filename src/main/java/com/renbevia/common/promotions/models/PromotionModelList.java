/*
 * Gson target for the category list reply: "status" and "categories" fill the two fields, which
 * stay null when the reply lacks those keys.
 */
package com.renbevia.common.promotions.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CMS reply listing the promotion categories.
 */
public class PromotionModelList {

    @SerializedName("status")
    private String status;
    @SerializedName("categories")
    private List<PromotionsModel> promotionsModelList;

    public String getStatus() {
        return status;
    }

    public List<PromotionsModel> getPromotionsModelList() {
        return promotionsModelList;
    }
}
