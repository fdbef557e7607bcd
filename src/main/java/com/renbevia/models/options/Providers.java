/*
 * Gson model of a reply that carries only providers and a status, the same Provider entries
 * Options lists next to its categories.
 */
package com.renbevia.models.options;

import com.google.gson.annotations.SerializedName;
import com.renbevia.models.IMainModel;

import java.util.ArrayList;
import java.util.List;

/**
 * {"status", "providers": [..]}.
 */
public class Providers implements IMainModel {

    @SerializedName("status")
    private String status;
    /**
     * Empty by default, so an absent key yields an empty list.
     */
    @SerializedName("providers")
    private List<Provider> providers = new ArrayList<>();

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
