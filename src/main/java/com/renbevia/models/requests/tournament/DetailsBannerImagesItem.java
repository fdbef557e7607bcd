package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One banner of the details screen with its images.
 */
public class DetailsBannerImagesItem {
    @SerializedName("Images")
    @Expose
    private List<ImagesItem> images;

    public List<ImagesItem> getImages() {
        return images;
    }
}
