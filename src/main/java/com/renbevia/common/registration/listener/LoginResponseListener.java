package com.renbevia.common.registration.listener;

import com.renbevia.network.network.swarm.model.authentication.login.LoginResponse;

/**
 * Told the server's answer to an accepted sign-in.
 */
public interface LoginResponseListener {
    void loginResponseListener(LoginResponse loginResponse);
}
