/*
 * A static helper for the connection-lost snackbar, plus two callback interfaces.
 */
package com.b.betcobasemodule.views.creator;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds the "no internet" snackbar with its "Try again" action.
 */
public final class SnackbarFactory {

    private SnackbarFactory() {
    }

    /**
     * The bound makes the caller pass an activity that also handles the retry tap. The snackbar
     * sits on the content root and, being indefinite, stays until it is dismissed.
     */
    public static <T extends Activity & OnSnackbarNoInternetClickListener> Snackbar create(T activity) {
        return Snackbar.make(activity.findViewById(android.R.id.content), "No internet connection", Snackbar.LENGTH_INDEFINITE)
                .setAction("Try again", v -> activity.onTryAgainClicked());
    }

    public interface OnSnackbarNoInternetClickListener {
        void onTryAgainClicked();
    }

    public interface SnackBarCallBack {
        void onShown();

        void onDismissed();
    }
}
