package com.renbevia.models.winners;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a winners reply: {"details": [..]}.
 */
public class WinnersData {

    @SerializedName("details")
    private List<Winners> details = new ArrayList<>();

    public List<Winners> getDetails() {
        return details;
    }
}
