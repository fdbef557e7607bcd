/*
 * Contract that Socket implements: plain sends, plus variants that first register an
 * OnEventListener under eventName with the parser so the reply to that message reaches it.
 * setOnStateChangeListener receives each state change.
 */
package com.renbevia.network.network.socket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbevia.network.network.swarm.model.responce.BetCoResponsePacket;

public interface SocketListener {
    boolean send(@NonNull String jsonToSend);

    boolean sendOnOpen(@NonNull String jsonToSend);

    void setOnStateChangeListener(@Nullable OnStateChangeListener onStateChangeListener);

    <T extends BetCoResponsePacket, E, K> boolean send(@NonNull String eventName, @NonNull String jsonToSend, OnEventListener<T, E, K> onEventListener);

    <T extends BetCoResponsePacket, E, K> boolean sendOnOpen(@NonNull String eventName, @NonNull String jsonToSend, OnEventListener<T, E, K> onEventListener);
}
