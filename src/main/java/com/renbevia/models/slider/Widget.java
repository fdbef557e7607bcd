/*
 * Gson model of one slide: an instance holding an image URL and custom fields with a list of id
 * strings.
 */
package com.renbevia.models.slider;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One slide: {"instance": {"imageurl", "custom_fields": {"id": ["<game id>"]}}}.
 */
public class Widget {

    /**
     * Null when the slide lacks an instance key.
     */
    @SerializedName("instance")
    private Instance instance;

    public Instance getInstance() {
        return instance;
    }

    public static class Instance {
        @SerializedName("imageurl")
        private String imageurl;
        /**
         * Non-null even without custom_fields, though its id list can still be null.
         */
        @SerializedName("custom_fields")
        private InstancecustomFields instancecustomFields = new InstancecustomFields();

        public String getImageurl() {
            return imageurl;
        }

        public InstancecustomFields getInstancecustomFields() {
            return instancecustomFields;
        }
    }

    public static class InstancecustomFields {
        @SerializedName("id")
        private List<String> id;

        public List<String> getId() {
            return id;
        }
    }
}
