/*
 * Gson model of the whole options reply, carrying a status through IMainModel and the lists of
 * Category and Provider entries.
 */
package com.renbevia.models.options;

import com.google.gson.annotations.SerializedName;
import com.renbevia.models.IMainModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The lobby options: {"status", "categories": [..], "providers": [..]}.
 */
public class Options implements IMainModel {

    @SerializedName("status")
    private String status;
    /**
     * Starts empty, so when the key is absent from the reply the getter returns an empty list
     * rather than null.
     */
    @SerializedName("categories")
    private List<Category> categories = new ArrayList<>();
    @SerializedName("providers")
    private List<Provider> providers = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
    }

    public List<Provider> getProviders() {
        return providers;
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
