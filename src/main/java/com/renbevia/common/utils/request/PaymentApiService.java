/*
 * Retrofit interface for the payment gateway; each call posts a PaymentSystemSendModel as the JSON
 * body with caller-supplied headers and differs only in the type the answer is parsed into.
 */
package com.renbevia.common.utils.request;

import com.renbevia.common.cashier.model.PaymentSystemConfirmModel;
import com.renbevia.common.cashier.model.PaymentSystemReceiveModel;
import com.renbevia.common.cashier.model.PaymentSystemSendModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The payment gateway: both calls post the JSON body to the same path; its "Command" tells them
 * apart.
 */
public interface PaymentApiService {

    @POST
    Call<PaymentSystemReceiveModel> getPaymentSystemList(@Url String path,
                                                         @HeaderMap Map<String, String> headers,
                                                         @Body PaymentSystemSendModel body);

    @POST
    Call<PaymentSystemConfirmModel> sendPaymentList(@Url String path,
                                                    @HeaderMap Map<String, String> headers,
                                                    @Body PaymentSystemSendModel body);
}
