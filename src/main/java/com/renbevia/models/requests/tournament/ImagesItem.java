/*
 * Gson model of one image entry read from "ImageUrl", used by both the details and lobby banner
 * lists.
 */
package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banner image.
 */
public class ImagesItem {
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
