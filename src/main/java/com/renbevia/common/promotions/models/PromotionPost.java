/*
 * Holds one post read by Gson from the title, content, date and thumbnail keys. It can travel
 * between Android components as a Parcelable, and CREATOR rebuilds it from a Parcel.
 */
package com.renbevia.common.promotions.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One promotion post of the CMS. Title and content are HTML.
 */
public class PromotionPost implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("date")
    private String date;
    /**
     * The JSON key "thumbnail" is stored in image, and getImage returns it.
     */
    @SerializedName("thumbnail")
    private String image;

    protected PromotionPost(Parcel in) {
        // The four strings are read in the order writeToParcel writes them. Changing one order
        // without the other puts values in the wrong fields.
        title = in.readString();
        content = in.readString();
        date = in.readString();
        image = in.readString();
    }

    public static final Creator<PromotionPost> CREATOR = new Creator<PromotionPost>() {
        @Override
        public PromotionPost createFromParcel(Parcel in) {
            return new PromotionPost(in);
        }

        @Override
        public PromotionPost[] newArray(int size) {
            return new PromotionPost[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: title, content, date, image.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(date);
        dest.writeString(image);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }
}
