package com.renbevia.common.profile.listeners;

import com.google.gson.JsonObject;

/**
 * Sends the edited user fields.
 */
public interface UpdateUserListener {
    void updateUser(JsonObject params);
}
