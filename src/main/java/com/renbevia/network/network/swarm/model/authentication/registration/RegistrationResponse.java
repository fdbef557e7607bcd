package com.renbevia.network.network.swarm.model.authentication.registration;

import com.google.gson.annotations.SerializedName;

/**
 * The data of a successful register_user reply.
 */
public class RegistrationResponse {

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
