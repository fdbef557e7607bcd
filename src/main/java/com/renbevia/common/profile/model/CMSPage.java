/*
 * Gson fills a CMS page and its nested children, and the Parcelable code carries the whole tree
 * between screens. Reading and writing use the same order: title, content, version, then the child
 * list. Children are written and read through this class's own CREATOR, so nesting works to any
 * depth.
 */
package com.renbevia.common.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One CMS page: title, HTML content, version and child pages. Passed between screens as a
 * Parcelable extra.
 */
public class CMSPage implements Parcelable {
    private String title;
    private String content;
    private String version;
    @SerializedName("childPages")
    private List<CMSPage> childPages;

    protected CMSPage(Parcel in) {
        title = in.readString();
        content = in.readString();
        version = in.readString();
        // Uses CREATOR recursively, so each child page is rebuilt with this same constructor.
        childPages = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<CMSPage> CREATOR = new Creator<CMSPage>() {
        @Override
        public CMSPage createFromParcel(Parcel in) {
            return new CMSPage(in);
        }

        @Override
        public CMSPage[] newArray(int size) {
            return new CMSPage[size];
        }
    };

    public String getTitle() {
        return title;
    }

    /**
     * Returns an empty string instead of null, so callers can display the content without a null
     * check.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public String getVersion() {
        return version;
    }

    public List<CMSPage> getChildPages() {
        // Replaces a null list with an empty one and keeps it, so callers and writeToParcel always
        // get a list they can iterate and add to.
        if (childPages == null) {
            childPages = new ArrayList<>();
        }
        return childPages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(version);
        // Goes through getChildPages, so a null list is written as empty and reads back as an
        // empty list rather than null.
        dest.writeTypedList(getChildPages());
    }
}
