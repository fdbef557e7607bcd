/*
 * Lazily created single Swarm built with the CASINO type.
 */
package com.renbevia.network.network.socket.types;

import com.renbevia.network.network.socket.StupidSocketType;
import com.renbevia.network.network.swarm.Swarm;

/**
 * The process-wide casino (jackpot) socket.
 */
public final class CasinoSocket extends Swarm {

    private static CasinoSocket instance;

    private CasinoSocket() {
        super(StupidSocketType.CASINO);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the private
     * constructor makes this the only source.
     */
    public static synchronized CasinoSocket getInstance() {
        if (instance == null) {
            instance = new CasinoSocket();
        }
        return instance;
    }
}
