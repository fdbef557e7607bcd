/*
 * Holds the LoginResponse and the remember-me flag for the whole process. The login code screen
 * reads both after the code is accepted. The values stay null and false until the setters are
 * called.
 */
package com.renbevia.common.twofactorauthenticator;

import com.renbevia.network.network.swarm.model.authentication.login.LoginResponse;

public class UserDataInfo {
    private static UserDataInfo instance;

    private LoginResponse loginResponse;
    private boolean rememberUser;

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static UserDataInfo getInstance() {
        if (instance == null) {
            instance = new UserDataInfo();
        }
        return instance;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public void setRememberUser(boolean rememberUser) {
        this.rememberUser = rememberUser;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public boolean isRememberUser() {
        return rememberUser;
    }
}
