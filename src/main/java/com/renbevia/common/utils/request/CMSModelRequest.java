/*
 * Wraps the CMS API calls. Each instance takes the CMS base URL and host name from the main
 * configuration JSON, plus a language, when it is built. It then fires asynchronous Retrofit
 * requests through the shared CmsRetrofitClient. Results reach listeners only on success; failures
 * are just logged, so callers hear nothing when a request fails.
 */
package com.renbevia.common.utils.request;

import android.util.Log;

import com.renbevia.common.profile.listeners.CMSModelResponseListener;
import com.renbevia.common.profile.model.CMSItem;
import com.renbevia.common.promotions.listner.PromotionCategoryListner;
import com.renbevia.common.promotions.listner.PromotionResponseListener;
import com.renbevia.common.promotions.models.PromotionCategoryItem;
import com.renbevia.common.promotions.models.PromotionModelList;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CMSModelRequest {

    /**
     * May be null, in which case getCMSModel's result is discarded.
     */
    private CMSModelResponseListener cmsModelResponseListener;
    private String language;
    private String baseUrl;
    private String baseHost;

    public CMSModelRequest(String language, CMSModelResponseListener cmsModelResponseListener) {
        this.cmsModelResponseListener = cmsModelResponseListener;
        // Read once at construction, so later config changes don't reach this instance. The base
        // URL matters only if this instance's request is the one that creates the shared client.
        this.baseUrl = ConfigUtils.getInstance().getMainJson().optString(Constants.CMS_HOST);
        this.baseHost = ConfigUtils.getInstance().getMainJson().optString(Constants.HOST_NAME);
        this.language = language;
    }

    public void getCMSModel(String slug, boolean isTermsPage) {
        Call<CMSItem> cmsCall;
        // The flag only chooses the service method; both branches send the same host, SSL value,
        // language, page action and slug.
        if (isTermsPage) {
            cmsCall = CmsRetrofitClient.getInstance(baseUrl).getCmsApiService().getTermsJson(baseHost, Constants.SSL, language, Constants.GET_PAGE, slug);
        } else {
            cmsCall = CmsRetrofitClient.getInstance(baseUrl).getCmsApiService().getFaqJson(baseHost, Constants.SSL, language, Constants.GET_PAGE, slug);
        }
        cmsCall.enqueue(new Callback<CMSItem>() {
            @Override
            public void onResponse(Call<CMSItem> call, Response<CMSItem> response) {
                // Only a successful HTTP reply whose body status is "ok" reaches the listener; any
                // other reply is dropped without notice.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus().equals("ok")) {
                    if (cmsModelResponseListener != null) {
                        cmsModelResponseListener.onResponse(response.body());
                    }

                }
            }

            @Override
            public void onFailure(Call<CMSItem> call, Throwable t) {
                // Failures are only logged; the listener is never told.
                Log.d("CMSResponse", "fail");
            }
        });
    }

    public void getPromotionsCategory(PromotionResponseListener promotionResponseListener) {

        // Requests the promotion slug and reports to the listener passed here, not the one given
        // to the constructor.
        CmsRetrofitClient.getInstance(baseUrl).getCmsApiService().getPromotionsCategory(baseHost,Constants.SSL,language,Constants.SSL,Constants.SLUG_PROMOTIONS).enqueue(new Callback<PromotionModelList>() {
            @Override
            public void onResponse(Call<PromotionModelList> call, Response<PromotionModelList> response) {
                if(response.isSuccessful()&&response.body() != null&&response.body().getStatus().equals("ok")){
                    if (promotionResponseListener != null){
                        promotionResponseListener.onResponse(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<PromotionModelList> call, Throwable t) {
                Log.d("CMSResponse", "fail");
            }
        });
    }

    /**
     * Requests the posts of one category by id with the fixed count value and the excluded field
     * list built below.
     */
    public void getPromotionCategoryItems(String categoryId, PromotionCategoryListner promotionCategoryListner) {

        // concat binds before +, so this yields
        // "author,excerpt,comments,comment_status,comment_count,tags,attachments".
        String excludedFields = Constants.AUTHOR+ ",".concat(Constants.EXCERPT).concat(",").concat(Constants.COMMENTS).concat(",").concat(Constants.COMMENT_STATUS).concat(",").concat(Constants.COMMENT_COUNT).concat(",").concat(Constants.TAGS).concat(",").concat(Constants.ATTACHMENTS);
        CmsRetrofitClient.getInstance(baseUrl).getCmsApiService().getPromotionsCategoryItems(baseHost,Constants.SSL,Constants.SLUG_CATEGORY_POSTS,language,categoryId,Constants.CATEGORY_COUNT,excludedFields
        ).enqueue(new Callback<PromotionCategoryItem>() {
            @Override
            public void onResponse(Call<PromotionCategoryItem> call, Response<PromotionCategoryItem> response) {
                // Unlike the other two calls, any successful non-null body is passed on, with no
                // status check.
                if(response.isSuccessful()&&response.body() != null){
                    if (promotionCategoryListner != null){
                        promotionCategoryListner.onResponse(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<PromotionCategoryItem> call, Throwable t) {
                Log.d("CMSResponse", "fail");
            }
        });
    }
}
