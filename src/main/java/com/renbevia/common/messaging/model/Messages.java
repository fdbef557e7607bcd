/*
 * Gson maps the reply's "messages" array into MessageItem objects; getMessages returns that list
 * as stored, or null if the key was missing.
 */
package com.renbevia.common.messaging.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of a user_messages reply.
 */
public class Messages {

    @SerializedName("messages")
    private List<MessageItem> messages;

    public List<MessageItem> getMessages() {
        return messages;
    }
}
