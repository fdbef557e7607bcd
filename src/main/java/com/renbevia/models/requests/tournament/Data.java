package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply data of the tournament list request: "result" holds the tournaments.
 */
public class Data {
    @SerializedName("result")
    @Expose
    private List<ResultItem> result;

    @SerializedName("result_text")
    @Expose
    private String resultText;

    @SerializedName("details")
    @Expose
    private String details;

    public List<ResultItem> getResult() {
        return result;
    }
}
