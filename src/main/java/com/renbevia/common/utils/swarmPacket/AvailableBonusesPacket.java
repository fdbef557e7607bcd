package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.renbevia.network.network.swarm.BetCoCommands;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * The bonus commands: list the bonuses, apply a promo code, claim or cancel a bonus.
 */
public class AvailableBonusesPacket extends Packet<JsonObject> {

    public AvailableBonusesPacket(BetCoCommands command) {
        super(command);
    }

    public enum BonusCommand implements BetCoCommands {
        @SerializedName("get_bonus_details")
        BONUS_COMMAND,
        @SerializedName("apply_promo_code")
        APPLY_PROMO_CODE,
        @SerializedName("claim_bonus")
        CLAIM_BONUS,
        @SerializedName("cancel_bonus")
        CANCEL_BONUS
    }
}
