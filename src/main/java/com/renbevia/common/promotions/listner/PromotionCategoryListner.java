package com.renbevia.common.promotions.listner;

import com.renbevia.common.promotions.models.PromotionCategoryItem;

/**
 * Callback that receives the posts of one promotion category.
 */
public interface PromotionCategoryListner {

    void onResponse(PromotionCategoryItem promotionCategoryItem);
}
