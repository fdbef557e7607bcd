/*
 * Calls shared by the casino screens and their host activity for sign-in, navigation, keyboard,
 * loader and finishing, plus one network listener slot and one back listener slot.
 */
package com.renbevia.base;

import android.app.Activity;

import com.renbevia.login.LoginFrom;

public interface OnCommunicationChangeListener {

    void signIn(Activity casinoActivity, boolean isWithDialog, @LoginFrom int from);

    void goBack();

    void hideKeyboard();

    void setOnNetworkStateChangeListener(OnNetworkStateChangeListener onNetworkStateChangeListener);

    OnNetworkStateChangeListener getOnNetworkStateChangeListener();

    void setOnBackPressedListener(Backable onBackPressedListener);

    Backable getOnBackPressedListener();

    <T> boolean isNull(T object);

    void hideLoader();

    void showLoader();

    void finishBetActivity();

    boolean isLandscapeOrientation();
}
