package com.renbevia.common;

/**
 * The host app's callback for the user module: errors, the loader, and the results of login and
 * auto login.
 */
public interface CommonListener {

    void error(String message);

    void hideLoader();

    void autoLoginResponse(String authToken, boolean openFingerprint);

    void loginResponse(long userId, String authToken);
}
