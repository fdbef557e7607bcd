/*
 * Base class for a reply callback: it learns its three type arguments by reflection, turns raw
 * JSON into the matching type with the shared Gson from DefaultGsonBuilder, and passes the result
 * to a hook that does nothing unless overridden. ResponseParser calls handleEvent and then
 * remove() to decide whether the listener stays registered.
 */
package com.renbevia.network.network.socket;

import androidx.annotation.NonNull;

import com.renbevia.network.network.DefaultGsonBuilder;
import com.renbevia.network.network.swarm.model.responce.BetCoResponsePacket;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class OnEventListener<T extends BetCoResponsePacket, E, K> {

    private boolean removeAfterCall;
    /**
     * These initializers run on construction; only a direct subclass naming all three arguments,
     * such as new OnEventListener<A, B, C>() {}, yields usable types, while a raw subclass makes
     * this cast throw ClassCastException.
     */
    private Type responseType = ((ParameterizedType) getClass().getGenericSuperclass())
            .getActualTypeArguments()[0];
    private Type swarmErrorType = ((ParameterizedType) getClass().getGenericSuperclass())
            .getActualTypeArguments()[1];
    private Type backendErrorType = ((ParameterizedType) getClass().getGenericSuperclass())
            .getActualTypeArguments()[2];

    public OnEventListener() {
        this.removeAfterCall = true;
    }

    public OnEventListener(boolean removeAfterCall) {
        this.removeAfterCall = removeAfterCall;
    }

    /**
     * Malformed json makes Gson throw, and nothing here catches it.
     */
    public final void handleEvent(@NonNull String json) {
        publishEvent((T) DefaultGsonBuilder.getInstance().getGson()
                .fromJson(json, responseType));
    }

    public final void handleSwarmError(@NonNull String json) {
        onSwarmError((E) DefaultGsonBuilder.getInstance()
                .getGson().fromJson(json, swarmErrorType));
    }

    public final void handleBackendError(@NonNull String json) {
        onBackendError((K) DefaultGsonBuilder.getInstance()
                .getGson().fromJson(json, backendErrorType));
    }

    public boolean remove() {
        return removeAfterCall;
    }

    public void onBackendError(K error) {
    }

    public void onSwarmError(E error) {
    }

    public void publishEvent(T packet) {
    }
}
