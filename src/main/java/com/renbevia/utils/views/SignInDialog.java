/*
 * Shows a modal AlertDialog that offers sign-in: the positive button calls the listener, and the
 * negative button only dismisses it.
 */
package com.renbevia.utils.views;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.renbevia.R;

/**
 * "Sign in to continue": its Sign in button runs the callback.
 */
public final class SignInDialog {

    private SignInDialog() {
    }

    public static void showSingnInDialog(Activity activity, OnSignInClickListener listener) {
        // A finishing activity gets no dialog, and the listener is never called.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.sign_in_to_play)
                .setPositiveButton(R.string.sign_in, (dialog, which) -> {
                    // A null listener still yields a working dialog whose Sign in button only
                    // closes it.
                    if (listener != null) {
                        listener.onSignInClicked();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public interface OnSignInClickListener {
        void onSignInClicked();
    }
}
