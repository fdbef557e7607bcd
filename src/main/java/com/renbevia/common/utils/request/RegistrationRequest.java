/*
 * Fetches the registration model for a public key from a fixed base URL through the shared
 * RegistrationRetrofitClient. The result goes to the listener given at construction. Only a
 * successful reply carrying registration data is delivered; failures are ignored.
 */
package com.renbevia.common.utils.request;

import androidx.annotation.NonNull;

import com.renbevia.common.registration.listener.RegistrationResponseListener;
import com.renbevia.common.registration.model.RegistrationModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationRequest {
    private RegistrationResponseListener registrationResponseListener;

    /**
     * The listener must be non-null, because the callback calls it without a check.
     */
    public RegistrationRequest(RegistrationResponseListener registrationResponseListener) {
        this.registrationResponseListener = registrationResponseListener;
    }

    /**
     * The hard-coded base URL takes effect only if this call is the one that creates the shared
     * client.
     */
    public void getRegistrationModel(String publicKey) {
        RegistrationRetrofitClient.getInstance("https://android.apps.example")
                .getRegistrationApiService()
                .getRegistrationModel(publicKey)
                .enqueue(new Callback<RegistrationModel>() {
                    @Override
                    public void onResponse(Call<RegistrationModel> call, @NonNull Response<RegistrationModel> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getRegistrationData() != null) {
                            registrationResponseListener.onResponse(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<RegistrationModel> call, Throwable t) {
                    }
                });
    }
}
