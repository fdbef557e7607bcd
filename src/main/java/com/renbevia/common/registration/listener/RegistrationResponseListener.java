package com.renbevia.common.registration.listener;

import com.renbevia.common.registration.model.RegistrationModel;

/**
 * Told the form model fetched from the login or registration URL (null on failure).
 */
public interface RegistrationResponseListener {
    void onResponse(RegistrationModel registrationModel);
}
