/*
 * Packet subclass typed on JsonObject whose constructor passes any BetCoCommands value up to
 * Packet. Its nested enum holds one command, which Gson writes as send_sms_to_phone_number rather
 * than the constant name.
 */
package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.BetCoCommands;
import com.renbevia.network.network.swarm.model.packet.Packet;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class SmsVerifyPacket extends Packet<JsonObject> {

    public SmsVerifyPacket(BetCoCommands command) {
        super(command);
    }

    public enum SmsCommand implements BetCoCommands {
        @SerializedName("send_sms_to_phone_number")
        SEND_SMS_TO_PHONE_NUMBER
    }
}
