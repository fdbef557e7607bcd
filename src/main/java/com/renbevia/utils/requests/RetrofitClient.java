/*
 * Builds a single Retrofit instance with a Gson converter, once, and exposes the generated
 * RequestApiService that RequestsManager calls.
 */
package com.renbevia.utils.requests;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {

    private RequestApiService requestApiService;
    /**
     * This singleton lives for the whole process, so the base URL from the first getInstance call
     * applies to every later request.
     */
    private static RetrofitClient thisInstance;

    private RetrofitClient(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        requestApiService = retrofit.create(RequestApiService.class);
    }

    RequestApiService getRequestApiService() {
        return requestApiService;
    }

    /**
     * baseApiUrl is only read when no client exists yet. Retrofit rejects a base URL that does not
     * end in "/".
     */
    public static RetrofitClient getInstance(String baseApiUrl) {
        if (thisInstance == null) {
            thisInstance = new RetrofitClient(baseApiUrl);
        }
        return thisInstance;
    }
}
