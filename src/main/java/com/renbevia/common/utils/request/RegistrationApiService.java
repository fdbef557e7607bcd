package com.renbevia.common.utils.request;

import com.renbevia.common.registration.model.RegistrationModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Fetches the login or registration form JSON from the full URL given by config.
 */
public interface RegistrationApiService {

    @GET
    Call<RegistrationModel> getRegistrationModel(@Url String url);
}
