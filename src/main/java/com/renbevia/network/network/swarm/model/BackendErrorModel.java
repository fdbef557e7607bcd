package com.renbevia.network.network.swarm.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.renbevia.network.network.swarm.model.responce.BetCoResponsePacket;

/**
 * A swarm reply with code 0 whose data.result is negative:
 * {"code":0, "rid", "data":{"result", "result_text", "details"}}.
 */
public class BackendErrorModel extends BetCoResponsePacket {

    @SerializedName("code")
    private int code;
    @SerializedName("rid")
    private String rId;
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
        @SerializedName("details")
        private JsonElement details;

        public String getResultCode() {
            return resultCode;
        }

        public String getResulText() {
            return resulText;
        }

        /**
         * A string details is returned as is, any other value as its JSON text.
         */
        public String getDetails() {
            if (details == null || details.isJsonNull()) {
                return null;
            }
            return details.isJsonPrimitive() ? details.getAsString() : details.toString();
        }
    }
}
