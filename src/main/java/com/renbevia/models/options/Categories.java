/*
 * Gson model of a categories answer; the status comes through IMainModel so it can be checked
 * before the list is used.
 */
package com.renbevia.models.options;

import com.google.gson.annotations.SerializedName;
import com.renbevia.models.IMainModel;

import java.util.ArrayList;
import java.util.List;

/**
 * {"status", "categories": [..]}.
 */
public class Categories implements IMainModel {

    @SerializedName("status")
    private String status;
    /**
     * The empty default survives an absent key because Gson runs the implicit constructor; an
     * explicit null replaces it.
     */
    @SerializedName("categories")
    private List<Category> categories = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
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
