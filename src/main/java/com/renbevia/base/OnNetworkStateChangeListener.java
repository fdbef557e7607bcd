/*
 * Callback with a single flag for the new connection state.
 */
package com.renbevia.base;

public interface OnNetworkStateChangeListener {

    void onNetworkStateChange(boolean isConnected);
}
