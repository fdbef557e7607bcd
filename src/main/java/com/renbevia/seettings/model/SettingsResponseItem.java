/*
 * Holds one settings row as parsed by Gson from configuration JSON. Keys, flags, type and order
 * come from the JSON names in the annotations. Title and description are display text that
 * SettingsInteractor resolves from the two keys and writes back through the setters.
 */
package com.renbevia.seettings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SettingsResponseItem extends SettingsItem {


    /**
     * SettingsInteractor switches on this value to pick per-row handling, for example "audio" or
     * "app_language".
     */
    @SerializedName("title_key")
    private String titleKey;
    @Expose
    private String title;
    @SerializedName("description_key")
    private String descriptionKey;
    @Expose
    private String description;
    /**
     * For the start-game and audio rows, SettingsInteractor replaces the parsed value with current
     * state.
     */
    @SerializedName("isChecked")
    private boolean isChecked;
    @SerializedName("isEnable")
    private boolean isEnable;

    @SerializedName("comment")
    private String comment;
    @SerializedName("type")
    private String type;
    @SerializedName("order")
    private int order;

    public String getTitleKey() {
        return titleKey;
    }

    public String getComment() {
        return comment;
    }

    public String getDescriptionKey() {
        return descriptionKey;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int getOrder() {
        return order;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * For the "app_language" row this is overwritten with the device language's display name, so
     * it no longer holds a resource key.
     */
    public void setDescriptionKey(String descriptionKey) {
        this.descriptionKey = descriptionKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
