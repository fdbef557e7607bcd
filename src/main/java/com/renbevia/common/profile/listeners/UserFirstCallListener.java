package com.renbevia.common.profile.listeners;

/**
 * Called when the first user profile answer has been stored.
 */
public interface UserFirstCallListener {
    void firstCall();
}
