/*
 * Base activity for the casino screens. It keeps an orientation flag, holds one network listener
 * and one back listener, and keeps sets of key and configuration listeners that subclasses notify
 * explicitly. It owns a CasinoLoginManager, used by signIn and connectToSwarm. It passes the
 * parent activity's network callbacks on to the registered network listener. The listener sets are
 * created in onCreate, so listeners added before then are dropped.
 */
package com.renbevia.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.b.betcobasemodule.BetCoSnackBarActivity;
import com.renbevia.login.CasinoLoginManager;
import com.renbevia.login.ICasinoLoginWatcher;
import com.renbevia.login.ICasinoSetSiteId;
import com.renbevia.login.LoginFrom;
import com.renbevia.utils.ActivityUtils;
import com.renbevia.utils.KeyboardUtils;
import com.renbevia.utils.SnackbarUtils;
import com.renbevia.utils.views.SignInDialog;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseCasinoAppActivity extends BetCoSnackBarActivity
        implements OnCommunicationChangeListener, ICasinoLoginWatcher, ICasinoSetSiteId {

    private Backable onBackPressedListener;

    private OnNetworkStateChangeListener onNetworkStateChangeListener;

    private boolean isLandscapeOrientation;

    /**
     * Created in onCreate with this activity as both arguments; signIn and connectToSwarm go
     * through it.
     */
    private CasinoLoginManager casinoLoginManager;

    /**
     * HashSets, so adding the same listener twice keeps one entry, and the notification order is
     * not defined.
     */
    private Set<OnConfigurationChangeListener> onConfigurationChangeListeners;
    private Set<OnKeyPressedListener> onKeyPressedListeners;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (casinoLoginManager == null) {
            casinoLoginManager = new CasinoLoginManager<>(this, this);
        }

        // Read from the current configuration, so isLandscapeOrientation is correct before any
        // configuration change arrives.
        isLandscapeOrientation = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;

        onConfigurationChangeListeners = new HashSet<>();
        onKeyPressedListeners = new HashSet<>();
    }

    public void addOnKeyPressedListener(@NonNull OnKeyPressedListener onKeyPressedListener) {
        // The null check drops listeners added before onCreate has created the set.
        if (onKeyPressedListeners != null) {
            onKeyPressedListeners.add(onKeyPressedListener);
        }
    }

    public void removeOnKeyPressedListener(@NonNull OnKeyPressedListener onKeyPressedListener) {
        if (onKeyPressedListeners != null) {
            onKeyPressedListeners.remove(onKeyPressedListener);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the flag is updated here; listeners hear of the change only when
        // notifyConfigurationStateToAll is called.
        isLandscapeOrientation = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void addOnConfigurationChangeListener(
            OnConfigurationChangeListener onConfigurationChangeListener) {
        if (onConfigurationChangeListeners != null) {
            onConfigurationChangeListeners.add(onConfigurationChangeListener);
        }
    }

    public void removeConfigurationChangeListener(
            OnConfigurationChangeListener onConfigurationChangeListener) {
        onConfigurationChangeListeners.remove(onConfigurationChangeListener);
    }

    public void notifyKeyPressedToAll(@OnKeyPressedListener.KeyCode int keyCode) {

        for (OnKeyPressedListener listener: onKeyPressedListeners) {
            if (listener == null) {
                return;
            }
            listener.onKeyPressed(keyCode);
        }
    }

    public void notifyConfigurationStateToAll(boolean isLandscape) {

        for (OnConfigurationChangeListener listener : onConfigurationChangeListeners) {
            if (isNull(listener)) {
                return;
            }
            listener.onConfigurationChanged(isLandscape);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs every time focus returns, so the bar is hidden again after anything that took
        // focus away.
        if (hasFocus) {
            ActivityUtils.hideBottomBar(this);
        }
    }

    @Override
    public boolean isLandscapeOrientation() {
        return isLandscapeOrientation;
    }

    @Override
    public void signIn(Activity casinoActivity,
                       boolean isWithDialog,
                       @LoginFrom int from) {
        // With a dialog, login starts only from the dialog's callback; without one it starts at
        // once. Both paths log in with LoginFrom.CASINO.
        if (isWithDialog) {
            SignInDialog.showSingnInDialog(this, () -> {
                casinoLoginManager.doLogin(LoginFrom.CASINO);
            });
        } else {
            casinoLoginManager.doLogin(LoginFrom.CASINO);
        }
    }

    @Override
    public void oldAppWasDetected() {

    }

    /**
     * invoked from casinoLoginManager when login is successful
     */
    @Override
    public void onLoginSuccess() {
    }

    /**
     * Connects to swarm through
     * {@link com.renbevia.login.CasinoLoginManager#connectToSwarm(boolean)}
     */
    public void connectToSwarm() {
        // The null check makes this a no-op if it is called before onCreate has created the
        // manager.
        if (null != casinoLoginManager) {
            casinoLoginManager.connectToSwarm(false);
        }
    }

    @Override
    public void setSiteId() {

    }

    @Override
    public void goBack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void setOnNetworkStateChangeListener(OnNetworkStateChangeListener onNetworkStateChangeListener) {
        // Holds one listener: a new call replaces the old one, and null clears it.
        this.onNetworkStateChangeListener = onNetworkStateChangeListener;
    }

    @Override
    public OnNetworkStateChangeListener getOnNetworkStateChangeListener() {
        return onNetworkStateChangeListener;
    }

    @Override
    public void networkConnected() {
        // The parent callback runs first; the registered listener, if any, then receives true.
        super.networkConnected();

        if (isNull(onNetworkStateChangeListener)) {
            return;
        }
        onNetworkStateChangeListener.onNetworkStateChange(true);
    }

    @Override
    public void networkDisconnected() {
        // Same order as networkConnected, but passing false.
        super.networkDisconnected();

        if (isNull(onNetworkStateChangeListener)) {
            return;
        }
        onNetworkStateChangeListener.onNetworkStateChange(false);
    }

    @Override
    public void setOnBackPressedListener(Backable onBackPressedListener) {
        // Only one back listener is held; setting a new one replaces the previous one.
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public Backable getOnBackPressedListener() {
        return onBackPressedListener;
    }

    @Override
    public void finishBetActivity() {
        finish();
    }

    @Override
    public void showNoInternetMessage() {
        // The messages are fixed English strings, not resources.
        SnackbarUtils.showMessage(this, "no internet");
    }

    @Override
    public void onCasinoLoginFailed() {
        SnackbarUtils.showMessage(this, "login failed");
    }

    /**
     * Returns true only for null; this class's network callbacks use it before calling the
     * listener.
     */
    @Override
    public <T> boolean isNull(T object) {
        return object == null;
    }
}
