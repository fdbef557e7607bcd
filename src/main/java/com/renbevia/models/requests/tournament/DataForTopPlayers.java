package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply data of the leaderboard request: "result" lists one entry per tournament asked for.
 */
public class DataForTopPlayers {
    @SerializedName("result")
    @Expose
    private List<ResultTopPlayers> result;

    @SerializedName("result_text")
    @Expose
    private String resultText;

    @SerializedName("details")
    @Expose
    private String details;

    public List<ResultTopPlayers> getResult() {
        return result;
    }
}
