/*
 * Gson model of a backend error whose details is an object with a message, read through
 * getData().getDetails().getMessage().
 */
package com.renbevia.network.network.swarm.model;

import com.google.gson.annotations.SerializedName;
import com.renbevia.network.network.swarm.model.responce.BetCoResponsePacket;

/**
 * A backend error whose details are an object: {"data":{"result", "result_text", "details":{"message"}}}.
 */
public class BackendErrorModelWithDetails extends BetCoResponsePacket {

    /**
     * Unlike BackendErrorModel, no rid is read here.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("result")
        private String resultCode;
        @SerializedName("result_text")
        private String resulText;
        /**
         * Typed as an object, so Gson fails on a reply whose details is a string;
         * BackendErrorModel reads that case through a JsonElement.
         */
        @SerializedName("details")
        private Details details;

        public Details getDetails() {
            return details;
        }
    }

    public static class Details {
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
