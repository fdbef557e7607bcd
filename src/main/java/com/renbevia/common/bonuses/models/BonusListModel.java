/*
 * Gson holder of the reply's "bonuses" array; the list is null when the key is absent.
 */
package com.renbevia.common.bonuses.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of the bonus list reply.
 */
public class BonusListModel {

    @SerializedName("bonuses")
    private List<BonusModel> bonuses;

    public List<BonusModel> getBonuses() {
        return bonuses;
    }
}
