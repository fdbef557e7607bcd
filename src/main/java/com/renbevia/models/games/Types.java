/*
 * Gson model of two int flags read only after parsing; a key absent from the JSON leaves 0, not 1.
 */
package com.renbevia.models.games;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The play modes of a game: 1 = available.
 */
public class Types implements Serializable {

    @SerializedName("funMode")
    private int funMode;
    @SerializedName("realMode")
    private int realMode;

    public int getFunMode() {
        return funMode;
    }

    public int getRealMode() {
        return realMode;
    }
}
