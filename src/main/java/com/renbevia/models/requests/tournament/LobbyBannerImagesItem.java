package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One banner of the lobby card with its images.
 */
public class LobbyBannerImagesItem {
    @SerializedName("Images")
    @Expose
    private List<ImagesItem> images;
}
