/*
 * Ties a connectivity broadcast receiver to the activity lifecycle, registering it in onCreate and
 * unregistering it in onDestroy, with the activity itself set as the receiver's listener.
 */
package com.b.betcobasemodule;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.b.betcobasemodule.locale.BetCoLocaleActivity;
import com.b.betcobasemodule.network.receiver.NetworkStateReceiver;
import com.b.betcobasemodule.network.receiver.NetworkStateReceiverListener;

public abstract class BetCoNetworkStateActivity extends BetCoLocaleActivity implements NetworkStateReceiverListener {

    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
    }

    /**
     * Each call builds a new receiver and overwrites the stored one, so it should be paired with
     * exactly one unregisterNetworkReceiver call.
     */
    public void registerNetworkReceiver() {
        networkStateReceiver = new NetworkStateReceiver(getApplication());
        networkStateReceiver.addListener(this);
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Must follow registerNetworkReceiver, since the framework throws IllegalArgumentException
     * when asked to unregister a receiver that is not registered.
     */
    public void unregisterNetworkReceiver() {
        networkStateReceiver.removeListener(this);
        unregisterReceiver(networkStateReceiver);
    }
}
