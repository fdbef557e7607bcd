/*
 * Retrofit interface for the CMS calls; each method sends a GET with its arguments as query
 * parameters, and Retrofit leaves out a parameter whose argument is null.
 */
package com.renbevia.common.utils.request;

import com.renbevia.common.profile.model.CMSItem;
import com.renbevia.common.promotions.models.PromotionCategoryItem;
import com.renbevia.common.promotions.models.PromotionModelList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The CMS API, relative to main.cms_host. Arguments go as query parameters in the order
 * CMSModelRequest passes them.
 */
public interface CmsApiService {

    /**
     * The same endpoint as getFaqJson; the slug argument picks which page comes back.
     */
    @GET("api/page")
    Call<CMSItem> getTermsJson(@Query("host") String host,
                               @Query("ssl") String ssl,
                               @Query("lang") String language,
                               @Query("json") String json,
                               @Query("slug") String slug);

    /**
     * Builds exactly the same request as getTermsJson; only the method name differs.
     */
    @GET("api/page")
    Call<CMSItem> getFaqJson(@Query("host") String host,
                             @Query("ssl") String ssl,
                             @Query("lang") String language,
                             @Query("json") String json,
                             @Query("slug") String slug);

    /**
     * The promotions endpoint, with a children parameter where the page calls have json.
     */
    @GET("api/promotions")
    Call<PromotionModelList> getPromotionsCategory(@Query("host") String host,
                                                   @Query("ssl") String ssl,
                                                   @Query("lang") String language,
                                                   @Query("children") String children,
                                                   @Query("slug") String slug);

    /**
     * Here json comes before lang, unlike the other methods, so callers must pass the arguments in
     * this order.
     */
    @GET("api/promotions/posts")
    Call<PromotionCategoryItem> getPromotionsCategoryItems(@Query("host") String host,
                                                           @Query("ssl") String ssl,
                                                           @Query("json") String json,
                                                           @Query("lang") String language,
                                                           @Query("category") String categoryId,
                                                           @Query("count") String count,
                                                           @Query("exclude") String exclude);
}
