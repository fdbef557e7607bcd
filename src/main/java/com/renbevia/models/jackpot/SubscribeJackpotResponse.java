/*
 * Gson models of a jackpot and its pools, nested as a PoolGroup holding a list of PoolList
 * entries; both use implicit no-argument constructors, so absent keys keep the empty defaults.
 */
package com.renbevia.models.jackpot;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A jackpot with its pools: {"Id", "Name", "Currency", "PoolGroup": {"PoolList": [..]}}, sent
 * again under the subscription's RequestId when it changes.
 */
public class SubscribeJackpotResponse implements Serializable {

    @SerializedName("Id")
    private long id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Currency")
    private String currency;
    @SerializedName("PoolGroup")
    private PoolGroup poolGroup = new PoolGroup();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * getPoolGroup().getPoolList() needs no null check unless the JSON sent an explicit null.
     */
    public PoolGroup getPoolGroup() {
        return poolGroup;
    }

    public static class PoolGroup implements Serializable {
        @SerializedName("PoolList")
        private List<PoolList> poolList = new ArrayList<>();

        public List<PoolList> getPoolList() {
            return poolList;
        }
    }
}
