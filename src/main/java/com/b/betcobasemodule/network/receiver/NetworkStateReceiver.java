/*
 * Tracks connectivity through the application's ConnectivityManager and passes changes to
 * registered listeners. addListener queues a first report on the main looper, and onReceive
 * reports later broadcasts only when the state differs from the last one seen. Both paths share
 * the connected field.
 */
package com.b.betcobasemodule.network.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tells its listeners when the connection comes or goes. A listener hears the current state once
 * when it is added (as the sticky connectivity broadcast does), then only the changes.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private final Application application;
    private final Set<NetworkStateReceiverListener> listeners = new LinkedHashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last reported state. It is null until the first report, so the first broadcast is always
     * passed on.
     */
    private Boolean connected;

    public NetworkStateReceiver(Application application) {
        this.application = application;
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
        // The report is posted rather than sent at once, and the contains check drops it if the
        // listener was removed before it ran. Adding the same listener twice keeps one entry but
        // posts two reports.
        handler.post(() -> {
            if (listeners.contains(listener)) {
                connected = isConnected();
                notify(listener, connected);
            }
        });
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = isConnected();
        // A repeat of the known state is dropped: two broadcasts that both see a connection notify
        // only once.
        if (connected != null && connected == now) {
            return;
        }
        connected = now;
        // Iterates a copy, so a listener may add or remove listeners from inside its callback.
        for (NetworkStateReceiverListener listener : new LinkedHashSet<>(listeners)) {
            notify(listener, now);
        }
    }

    private void notify(NetworkStateReceiverListener listener, boolean isConnected) {
        if (isConnected) {
            listener.networkConnected();
        } else {
            listener.networkDisconnected();
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager, or no active network, counts as disconnected.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
