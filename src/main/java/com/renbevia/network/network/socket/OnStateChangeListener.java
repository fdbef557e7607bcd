package com.renbevia.network.network.socket;

/**
 * Told of every state change of a Socket: 0 closed, 1 closing, 2 failed, 3 reconnecting,
 * 4 reconnect attempt, 5 connecting, 6 open.
 */
public interface OnStateChangeListener {
    void onChange(Socket socket, int state);
}
