/*
 * Lazily created single Swarm built with the SWARM type, the counterpart of CasinoSocket.
 */
package com.renbevia.network.network.socket.types;

import com.renbevia.network.network.socket.StupidSocketType;
import com.renbevia.network.network.swarm.Swarm;

/**
 * The process-wide swarm socket (session, login, account commands).
 */
public final class SwarmSocket extends Swarm {

    private static SwarmSocket instance;

    private SwarmSocket() {
        super(StupidSocketType.SWARM);
    }

    /**
     * Synchronized, so racing first calls still share one instance; the private constructor keeps
     * every caller on this method.
     */
    public static synchronized SwarmSocket getInstance() {
        if (instance == null) {
            instance = new SwarmSocket();
        }
        return instance;
    }
}
