/*
 * Packet subclass typed on JsonObject whose constructor passes any BetCoCommands value up to
 * Packet. Its nested enum holds one command, which Gson writes as validate_recaptcha rather than
 * the constant name.
 */
package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.BetCoCommands;
import com.renbevia.network.network.swarm.model.packet.Packet;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ValidateRecaptchaPacket extends Packet<JsonObject> {

    public ValidateRecaptchaPacket(BetCoCommands command) {
        super(command);
    }

    public enum ValidateRecaptchaCommand implements BetCoCommands {
        @SerializedName("validate_recaptcha")
        VALIDATE_RECAPTCHA
    }
}
