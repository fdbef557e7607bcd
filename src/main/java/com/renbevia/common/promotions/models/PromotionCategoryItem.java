package com.renbevia.common.promotions.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CMS reply holding the posts of one promotion category.
 */
public class PromotionCategoryItem {

    @SerializedName("posts")
    private List<PromotionPost> promotionPost;

    public List<PromotionPost> getPromotionPost() {
        return promotionPost;
    }
}
