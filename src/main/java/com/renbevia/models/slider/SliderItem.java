/*
 * Gson model of the slider reply, keeping a status through IMainModel and a list of Widget slides.
 */
package com.renbevia.models.slider;

import com.google.gson.annotations.SerializedName;
import com.renbevia.models.IMainModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The lobby slider: {"status", "widgets": [..]}.
 */
public class SliderItem implements IMainModel {

    @SerializedName("status")
    private String status;
    /**
     * Empty unless the reply has the key; setWidgets replaces the list outright and can also
     * install null.
     */
    @SerializedName("widgets")
    private List<Widget> widgets = new ArrayList<>();

    public List<Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<Widget> widgets) {
        this.widgets = widgets;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }
}
