package com.b.betcoutilsmodule.wifi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Turns Wi-Fi on or off. Where apps may no longer do that (Android 10 and later), the system
 * Wi-Fi panel is opened instead.
 */
public final class WifiUtils {

    private final Application application;

    private WifiUtils(Application application) {
        this.application = application;
    }

    public static WifiUtils get(Application application) {
        return new WifiUtils(application);
    }

    @SuppressWarnings("deprecation")
    public void setWifiEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Settings.Panel.ACTION_WIFI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
            return;
        }
        WifiManager wifiManager = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(enabled);
        }
    }
}
