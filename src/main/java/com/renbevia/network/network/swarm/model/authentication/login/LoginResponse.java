package com.renbevia.network.network.swarm.model.authentication.login;

import com.google.gson.annotations.SerializedName;

/**
 * The data of a successful login or login_encrypted reply. authentication_status 0 means signed in;
 * 4 means a two-factor code is still required (qr_code_origin is set when the user has to set it
 * up first).
 */
public class LoginResponse {

    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("jwe_token")
    private String jweToken;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("authentication_status")
    private int authenticationStatus;
    @SerializedName("qr_code_origin")
    private String qrCodeOrigin;

    public String getAuthToken() {
        return authToken;
    }

    public String getJweToken() {
        return jweToken;
    }

    public long getUserId() {
        return userId;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public String getQrCodeOrigin() {
        return qrCodeOrigin;
    }
}
