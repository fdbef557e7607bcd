package com.renbevia.network.network.swarm.model.responce;

/**
 * Base of every message read from a socket.
 */
public abstract class BetCoResponsePacket {
}
