/*
 * Gson model of the join reply data; result is typed Object, so Gson fills it with a Double,
 * String, list or map as the JSON dictates.
 */
package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply data of a join request.
 */
public class ResponseJoinTournament {
    @SerializedName("result")
    @Expose
    private Object result;

    @SerializedName("result_text")
    @Expose
    private String resultText;

    @SerializedName("details")
    @Expose
    private String details;
}
