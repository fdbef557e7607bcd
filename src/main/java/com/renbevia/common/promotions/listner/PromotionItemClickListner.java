package com.renbevia.common.promotions.listner;

import com.renbevia.common.promotions.models.PromotionPost;

/**
 * Receives a tap on a promotion post.
 */
public interface PromotionItemClickListner {

    void itemClick(PromotionPost promotionPost);
}
