package com.renbevia.network.network.swarm.model.session;

import com.google.gson.annotations.SerializedName;

/**
 * The data of a request_session reply.
 */
public class Session {

    @SerializedName("sid")
    private String sid;

    public String getSid() {
        return sid;
    }
}
