package com.renbevia.common.profile.listeners;

/**
 * Outcome of a swarm request sent by a page.
 */
public interface SwarmSocketListener {
    void swarmSuccess();

    void swarmBackendError(String error);
}
