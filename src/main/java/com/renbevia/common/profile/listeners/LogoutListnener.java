package com.renbevia.common.profile.listeners;

/**
 * Called once the user has been logged out.
 */
public interface LogoutListnener {
    void logout();
}
