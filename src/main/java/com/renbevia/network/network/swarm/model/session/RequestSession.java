/*
 * Params of a session request, all fixed through the constructor and written as site_id, language
 * and source.
 */
package com.renbevia.network.network.swarm.model.session;

import com.google.gson.annotations.SerializedName;

/**
 * The params of request_session.
 */
public class RequestSession {

    @SerializedName("site_id")
    private int siteId;
    @SerializedName("language")
    private String language;
    @SerializedName("source")
    private String source;

    public RequestSession(int siteId, String language, String source) {
        this.siteId = siteId;
        this.language = language;
        this.source = source;
    }
}
