/*
 * Shows a long Snackbar on an activity's content view, from any thread.
 */
package com.renbevia.utils;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    public static void showMessage(Activity activity, String message) {
        // runOnUiThread posts the work when it is called off the main thread, because views may be
        // touched only there.
        activity.runOnUiThread(() ->
                Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show());
    }
}
