/*
 * Lazily creates one process-wide Retrofit client for the registration API, with Gson turning JSON
 * bodies into model objects. The base URL of the first getInstance call fixes the client for the
 * whole process.
 */
package com.renbevia.common.utils.request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegistrationRetrofitClient {

    private static RegistrationRetrofitClient thisInstance;
    private RegistrationApiService registrationApiService;

    private RegistrationRetrofitClient(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        registrationApiService = retrofit.create(RegistrationApiService.class);
    }

    /**
     * Package-private, so only request classes in this package reach the registration service.
     */
    RegistrationApiService getRegistrationApiService() {
        return registrationApiService;
    }

    public static RegistrationRetrofitClient getInstance(String baseUrl) {
        if (thisInstance == null) {
            thisInstance = new RegistrationRetrofitClient(baseUrl);
        }
        return thisInstance;
    }
}
