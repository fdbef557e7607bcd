/*
 * Sends payment-system requests through the shared PaymentRetrofitClient. One call returns a
 * receive model and the other a confirm model. Both post the given send model, with JSON headers,
 * to the same relative path. Results go to the listeners set in the constructor, and failures are
 * ignored.
 */
package com.renbevia.common.utils.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.PaymentSystemConfirmListener;
import com.renbevia.common.cashier.interfaces.PaymentSystemResponseListener;
import com.renbevia.common.cashier.model.PaymentSystemConfirmModel;
import com.renbevia.common.cashier.model.PaymentSystemReceiveModel;
import com.renbevia.common.cashier.model.PaymentSystemSendModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentSystemRequest {
    /**
     * Either listener may be null; the matching call's result is then discarded.
     */
    private PaymentSystemResponseListener paymentSystemResponseListener;

    private PaymentSystemConfirmListener paymentSystemConfirmListener;

    private Map<String, String> header;

    /**
     * The payment gateway's base URL: a setting, pointing at the stand-in.
     */
    private String paymentsHost;

    public PaymentSystemRequest(Context context, PaymentSystemResponseListener paymentSystemResponseListener, PaymentSystemConfirmListener paymentSystemConfirmListener) {
        this.paymentSystemResponseListener = paymentSystemResponseListener;
        this.paymentSystemConfirmListener = paymentSystemConfirmListener;
        // Taken from a string resource. Because the client is created once, only the host in use
        // at first creation counts.
        paymentsHost = context.getString(R.string.payments_host);
        // One header map per instance, reused by both calls so each one sends and accepts JSON.
        header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Content-Type", "application/json");
    }

    public void getPaymentSystemList(PaymentSystemSendModel paymentSystemSendModel) {
        PaymentRetrofitClient.getInstance(paymentsHost).getPaymentApiService()
                .getPaymentSystemList("Bets/PaymentsCallback/PaymentGetway/PayResult.php", header, paymentSystemSendModel)
                .enqueue(new Callback<PaymentSystemReceiveModel>() {
                    @Override
                    public void onResponse(Call<PaymentSystemReceiveModel> call, @NonNull Response<PaymentSystemReceiveModel> response) {
                        // Requires status "ok", while sendPaymentSystem accepts any non-null body.
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus().equals("ok")) {
                            if (paymentSystemResponseListener != null) {
                                paymentSystemResponseListener.onResponse(response.body());
                            }
                        }
                    }

                    // Network and conversion failures are swallowed; the listener is never called.
                    @Override
                    public void onFailure(Call<PaymentSystemReceiveModel> call, Throwable t) {
                    }
                });
    }

    public void sendPaymentSystem(PaymentSystemSendModel paymentSystemSendModel) {
        PaymentRetrofitClient.getInstance(paymentsHost).getPaymentApiService()
                .sendPaymentList("Bets/PaymentsCallback/PaymentGetway/PayResult.php", header, paymentSystemSendModel)
                .enqueue(new Callback<PaymentSystemConfirmModel>() {
                    @Override
                    public void onResponse(Call<PaymentSystemConfirmModel> call, @NonNull Response<PaymentSystemConfirmModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (paymentSystemConfirmListener != null) {
                                paymentSystemConfirmListener.onResponse(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentSystemConfirmModel> call, Throwable t) {
                    }
                });
    }

}
