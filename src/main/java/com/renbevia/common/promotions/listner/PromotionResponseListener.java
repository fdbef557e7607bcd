/*
 * Single-method callback through which a loaded PromotionModelList is handed to its caller.
 */
package com.renbevia.common.promotions.listner;

import com.renbevia.common.promotions.models.PromotionModelList;

public interface PromotionResponseListener {

    void onResponse(PromotionModelList promotionModelList);
}
