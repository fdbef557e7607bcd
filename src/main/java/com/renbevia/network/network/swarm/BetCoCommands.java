package com.renbevia.network.network.swarm;

/**
 * Marker for the command enums; Gson writes each constant by its SerializedName.
 */
public interface BetCoCommands {
}
