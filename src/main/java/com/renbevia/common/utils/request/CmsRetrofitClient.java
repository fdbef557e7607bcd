/*
 * Lazily creates one process-wide Retrofit client for the CMS API, with Gson turning JSON bodies
 * into model objects. Only the base URL from the first getInstance call is used; later arguments
 * are ignored.
 */
package com.renbevia.common.utils.request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CmsRetrofitClient {

    private static CmsRetrofitClient thisInstance;
    private CmsApiService cmsApiService;

    private CmsRetrofitClient(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        cmsApiService = retrofit.create(CmsApiService.class);
    }

    /**
     * Package-private, so only the request classes in this package reach the service.
     */
    CmsApiService getCmsApiService() {
        return cmsApiService;
    }

    public static CmsRetrofitClient getInstance(String baseUrl) {
        if (thisInstance == null) {
            thisInstance = new CmsRetrofitClient(baseUrl);
        }
        return thisInstance;
    }
}
