package com.renbevia.ourappsmodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The config's "ourApps" section: the other apps of the house.
 */
public class OurAppsModel {

    @SerializedName("availableApps")
    private List<AvailableApps> availableApps;

    public List<AvailableApps> getAvailableApps() {
        if (availableApps == null) {
            availableApps = new ArrayList<>();
        }
        return availableApps;
    }
}
