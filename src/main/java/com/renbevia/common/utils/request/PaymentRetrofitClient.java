/*
 * Lazily creates one process-wide Retrofit client for the payment API, with Gson turning JSON
 * bodies into model objects. Only the first base URL passed to getInstance is kept.
 */
package com.renbevia.common.utils.request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaymentRetrofitClient {
    private static PaymentRetrofitClient thisInstance;
    private PaymentApiService paymentApiService;

    private PaymentRetrofitClient(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        paymentApiService = retrofit.create(PaymentApiService.class);
    }

    /**
     * Package-private, so only request classes in this package can call the payment service.
     */
    PaymentApiService getPaymentApiService() {
        return paymentApiService;
    }

    public static PaymentRetrofitClient getInstance(String baseUrl) {
        if (thisInstance == null) {
            thisInstance = new PaymentRetrofitClient(baseUrl);
        }
        return thisInstance;
    }
}
