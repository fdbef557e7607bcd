package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply data of the single tournament request: "result" is one tournament with its prize
 * structure and top players.
 */
public class DataTournamentMore {
    @SerializedName("result")
    @Expose
    private ResultItem result;

    @SerializedName("result_text")
    @Expose
    private String resultText;

    @SerializedName("details")
    @Expose
    private String details;

    public ResultItem getResult() {
        return result;
    }
}
