/*
 * A JsonObject packet whose command the caller passes in as a BetCoCommands value. The nested enum
 * holds three such commands, and any one of them can be given to the constructor.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.renbevia.network.network.swarm.BetCoCommands;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * The two-factor authentication commands: enable, switch off (through update_user), apply a code.
 */
public class TwoFactorAuthenticatorPacket extends Packet<JsonObject> {

    public TwoFactorAuthenticatorPacket(BetCoCommands command) {
        super(command);
    }

    public enum TwoFactorAuthenticatorCommand implements BetCoCommands {
        @SerializedName("enable_two_factor_authentication")
        ENABLE_TWO_FACTOR_AUTHENTICATION,
        @SerializedName("update_user")
        UPDATE_USER,
        @SerializedName("apply_two_factor_authentication_code")
        APPLY_TWO_FACTOR_AUTHENTICATION_CODE
    }
}
