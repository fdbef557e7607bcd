/*
 * Asks FingerprintManager whether a sensor exists and a finger is enrolled. Separately, it shows a
 * dialog fragment that reports to the listener through three callbacks. authenticate does not
 * check isFingerprintEnabled itself.
 */
package com.renbevia.common.registration.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

/**
 * Tells whether fingerprint sign-in can be offered and shows the fingerprint prompt.
 */
public class FingerprintAuthenticator {

    private final Context context;

    public FingerprintAuthenticator(Context context) {
        this.context = context;
    }

    /**
     * True when the device has a fingerprint sensor and at least one enrolled finger.
     */
    public boolean isFingerprintEnabled() {
        // FingerprintManager exists only from API 23 (M). A null context or an older device
        // therefore gives false before the system service is asked.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // A missing service, no hardware or no enrolled finger each give false.
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    public void authenticate(FragmentActivity activity, OnFingerprintAuthenticationListener listener) {
        FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
        fragment.setOnFingerprintAuthenticationListener(listener);
        fragment.show(activity.getSupportFragmentManager(), "fingerprint");
    }

    /**
     * These are the dialog fragment's three outcomes: a match, a cancel, and the error count being
     * reached.
     */
    public interface OnFingerprintAuthenticationListener {
        void onAuthenticated();

        void onAuthenticationCanceled();

        void onAuthenticationErrorCountReached();
    }
}
