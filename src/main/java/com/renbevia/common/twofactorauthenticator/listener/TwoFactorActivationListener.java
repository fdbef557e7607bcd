package com.renbevia.common.twofactorauthenticator.listener;

import com.google.gson.JsonObject;

/**
 * Told the server's answer to a two-factor code; its "details" carry AuthenticationStatus.
 */
public interface TwoFactorActivationListener {
    void updateStatus(JsonObject data);
}
