package com.renbevia.models.packets.jackpot;

import com.renbevia.models.CasinoCommand;
import com.renbevia.models.jackpot.UnsubscribeJackpot;
import com.renbevia.network.network.swarm.model.packet.Packet;

/**
 * Sent under the rid of the subscription it ends.
 */
public class UnsubscribeJackpotPacket extends Packet<UnsubscribeJackpot> {

    public UnsubscribeJackpotPacket(String rid) {
        super(CasinoCommand.UNSUBSCRIBE, rid);
    }
}
