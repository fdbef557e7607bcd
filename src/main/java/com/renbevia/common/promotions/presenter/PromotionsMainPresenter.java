/*
 * Requests the promotion categories as soon as it is constructed and passes the result to
 * PromotionBasePage, which builds the tabbed promotion screen into the given context.
 */
package com.renbevia.common.promotions.presenter;

import android.content.Context;

import com.renbevia.common.promotions.views.PromotionBasePage;
import com.renbevia.common.utils.request.CMSModelRequest;

public class PromotionsMainPresenter {
    private Context context;
    private String language;

    /**
     * context must be a FragmentActivity containing R.id.main_container, because
     * PromotionBasePage.buildPage casts it and looks up its views there.
     */
    public PromotionsMainPresenter(Context context ,String language ) {
        this.context = context;
        this.language = language;
        getPromotionCategory();
    }

    public void getPromotionCategory() {
        // Only the getPromotionsCategory callback does any work; the callback given to the
        // constructor is left empty.
        new CMSModelRequest(language,model -> {

        }).getPromotionsCategory(promotionModelList -> new PromotionBasePage(promotionModelList).buildPage(context));
    }
}
