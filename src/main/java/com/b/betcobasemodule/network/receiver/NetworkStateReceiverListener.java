/*
 * Callbacks of NetworkStateReceiver; each report calls exactly one of the two.
 */
package com.b.betcobasemodule.network.receiver;

public interface NetworkStateReceiverListener {

    void networkConnected();

    void networkDisconnected();
}
