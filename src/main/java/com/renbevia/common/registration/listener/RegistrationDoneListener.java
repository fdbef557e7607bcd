package com.renbevia.common.registration.listener;

import com.renbevia.network.network.swarm.model.authentication.registration.RegistrationResponse;

/**
 * Told the server's answer to an accepted registration.
 */
public interface RegistrationDoneListener {
    void registrationDoneListener(RegistrationResponse registrationResponse);
}
