/*
 * Shows a no-internet snackbar while the network is down and dismisses it when the connection
 * returns. For these two callbacks it does not call super, so the listener fan-out in
 * BetCoBaseActivity does not run from here. The snackbar is built lazily once, and its shown and
 * dismissed events are forwarded to an optional callback. Its try-again action turns Wi-Fi on.
 */
package com.b.betcobasemodule;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.b.betcobasemodule.views.creator.SnackbarFactory;
import com.b.betcoutilsmodule.wifi.WifiUtils;
import com.google.android.material.snackbar.Snackbar;

public abstract class BetCoSnackBarActivity extends BetCoBaseActivity implements SnackbarFactory.OnSnackbarNoInternetClickListener {

    private Snackbar snackbar;

    /**
     * Read each time a snackbar event fires, so it may be set or replaced after the snackbar
     * exists; while it is null, events are ignored.
     */
    private SnackbarFactory.SnackBarCallBack snackBarCallBack;

    private WifiUtils wifiUtils;

    public void addSnackbarCallBack(SnackbarFactory.SnackBarCallBack snackBarCallBack){
        this.snackBarCallBack = snackBarCallBack;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiUtils = WifiUtils.get(this.getApplication());
    }

    @Override
    public void networkDisconnected() {
        initSnackbar();
        // The isShown check keeps repeated disconnect broadcasts from showing it again.
        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }

    @Override
    public void networkConnected() {
        // The snackbar is created even on connect so the reference is non-null before isShown is
        // checked.
        initSnackbar();
        if (snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    private void initSnackbar() {
        // Only the first call creates the snackbar and attaches the callback, so exactly one
        // callback is ever added.
        if(snackbar == null) {
            snackbar = SnackbarFactory.create(this);
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    if (snackBarCallBack != null) {
                        snackBarCallBack.onDismissed();
                    }
                }
                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    if (snackBarCallBack != null) {
                        snackBarCallBack.onShown();
                    }
                }
            });
        }
    }

    @Override
    public void onTryAgainClicked() {
        wifiUtils.setWifiEnabled(true);
    }

}
