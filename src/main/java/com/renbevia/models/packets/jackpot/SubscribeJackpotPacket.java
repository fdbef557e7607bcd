/*
 * Subscription request with SubscribeJackpot params; its rid comes from the shared counter, while
 * UnsubscribeJackpotPacket takes a rid explicitly.
 */
package com.renbevia.models.packets.jackpot;

import com.renbevia.models.CasinoCommand;
import com.renbevia.models.jackpot.SubscribeJackpot;
import com.renbevia.network.network.swarm.model.packet.Packet;

public class SubscribeJackpotPacket extends Packet<SubscribeJackpot> {

    public SubscribeJackpotPacket() {
        super(CasinoCommand.SUBSCRIBE);
    }
}
