/*
 * Routes each incoming text message to the listener registered under the event name that a
 * subclass's parseWithLogic extracts from it. Each name holds one listener, so registering a name
 * again replaces the earlier one.
 */
package com.renbevia.network.network.socket;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renbevia.network.network.swarm.model.responce.BetCoResponsePacket;

import java.util.HashMap;

public abstract class ResponseParser {

    @NonNull
    protected HashMap<String, OnEventListener> listeners = new HashMap<>();

    public <T extends BetCoResponsePacket, E, K> void registerListener(@NonNull String eventName, OnEventListener<T, E, K> listener) {
        listeners.put(eventName, listener);
    }

    public void removeListener(@NonNull String eventName) {
        listeners.remove(eventName);
    }

    /**
     * Socket calls this for every text frame; the whole message goes to handleEvent, and a
     * one-shot listener is removed after it runs. An empty or null name, or a name with no
     * listener, drops the message.
     */
    void onMessage(@NonNull String message) {
        String eventName = parseWithLogic(message);
        if (!TextUtils.isEmpty(eventName)) {

            OnEventListener onEventListener = listeners.get(eventName);
            if (onEventListener != null) {
                onEventListener.handleEvent(message);
                if (onEventListener.remove()) {
                    listeners.remove(eventName);
                }
            }
        }
    }

    protected abstract String parseWithLogic(@NonNull String message);

    public void remove(String eventName) {
        listeners.remove(eventName);
    }

}
