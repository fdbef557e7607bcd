/*
 * Envelope of a top-players reply with lowercase keys: "result" holds a Result with the current
 * player and ranked list, beside the "details" and "result_text" strings. Each getter returns null
 * for a key the JSON lacks.
 */
package com.renbevia.models.topPlayerModels;

import com.google.gson.annotations.SerializedName;

public class DataWebViewTopPlayers {
    @SerializedName("details")
    private String details;

    @SerializedName("result")
    private Result result;

    @SerializedName("result_text")
    private String resultText;

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public String getResultText() {
        return resultText;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
