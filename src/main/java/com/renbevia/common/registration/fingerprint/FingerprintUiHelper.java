/*
 * Drives the fingerprint sensor through FingerprintManager, mirrors its callbacks in an icon and a
 * status text, and reports outcomes to a Callback after short delays. startListening begins an
 * authenticate call with a fresh CancellationSignal. stopListening cancels that call and marks the
 * cancellation as self-made, so the error it triggers is ignored. A help message with the blocked
 * id, or more than three failed attempts, ends in onAuthenticationErrorCountReached. Error text
 * reverts to the prompt through a posted Runnable.
 */
package com.renbevia.common.registration.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.common.R;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {
    /**
     * Delays in milliseconds: an error stays for 1800 before the prompt returns, success shows for
     * 1300 before onAuthenticated, and a fatal error shows for 2300 before onError.
     */
    private static final long ERROR_TIMEOUT_MILLIS = 1800;
    private static final long SUCCESS_DELAY_MILLIS = 1300;
    /**
     * Help message id that is handled the same way as reaching the failure limit; see
     * onAuthenticationHelp.
     */
    private static final int FINGERPRINT_AUTHENTICATION_BLOCKED_MSG_ID = 9004;
    private static final long FATAL_ERROR_TIMEOUT_MILLIS = 2300;
    /**
     * The fourth onAuthenticationFailed ends the attempt: counts 1, 2 and 3 show the retry text,
     * and count 4 calls onAuthenticationErrorCountReached.
     */
    private static final int MAX_AUTHENTICATION_ERRORS_COUNT = 3;
    private final FingerprintManager mFingerprintManager;
    private final ImageView mIcon;
    private final TextView mErrorTextView;
    private final Callback mCallback;
    private CancellationSignal mCancellationSignal;
    /**
     * Set by stopListening so that the cancellation error which follows is neither shown nor
     * reported.
     */
    private boolean mSelfCancelled;

    /**
     * Used to look up the status strings shown in mErrorTextView.
     */
    private Context context;


    /**
     * Only ever incremented, so the count carries over across stop/start cycles of the same
     * helper.
     */
    private int authenticationErrorCount = 0;

    /**
     * Constructor for {@link FingerprintUiHelper}. This method is expected to be called from
     * only the {@link FingerprintUiHelperBuilder} class.
     */
    private FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon, TextView errorTextView, Callback callback, Context context) {
        mFingerprintManager = fingerprintManager;
        mIcon = icon;
        mErrorTextView = errorTextView;
        mCallback = callback;
        this.context = context;
    }

    /*
     * To check if Fingerprint Authentication is available
     * */

    private boolean isFingerprintAuthAvailable() {
        // Requires the system service, detected hardware and at least one enrolled fingerprint;
        // otherwise startListening returns without touching the sensor or the icon.
        return mFingerprintManager != null && mFingerprintManager.isHardwareDetected()
                && mFingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Builder class for {@link FingerprintUiHelper} which holds the fingerprint manager and context
     * and takes other arguments in the {@link #build} method.
     */
    public static class FingerprintUiHelperBuilder {

        private final FingerprintManager mFingerPrintManager;
        private Context context;

        /**
         * Package-private, so only this package can create a builder; the system service it
         * fetches may be null, which isFingerprintAuthAvailable checks.
         */
        FingerprintUiHelperBuilder(Context context) {
            mFingerPrintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            this.context = context;
        }

        public FingerprintUiHelper build(ImageView icon, TextView errorTextView, Callback callback) {
            return new FingerprintUiHelper(mFingerPrintManager, icon, errorTextView,
                    callback, context);
        }
    }

    /**
     * Starts listening for fingerprint events.
     */
    public void startListening() {

        if (!isFingerprintAuthAvailable()) {
            return;
        }

        // Each session gets a new signal, because a cancelled CancellationSignal stays cancelled.
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        if (mFingerprintManager != null) {
            // Authenticates without a crypto object or handler, with this helper receiving the
            // callbacks.
            mFingerprintManager.authenticate(null, mCancellationSignal, 0 /* flags */, this, null);
        }
        mIcon.setImageResource(R.drawable.ic_fingerprint);
    }

    /**
     * Stops listening for fingerprint events.
     */
    public void stopListening() {
        if (mCancellationSignal != null) {
            // The flag is set before cancel() so that the resulting onAuthenticationError is
            // skipped.
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        // Errors after a self-cancel are dropped; otherwise the error is shown and onError follows
        // 2300 ms later through the icon's message queue.
        if (!mSelfCancelled) {
            showError(errString);
            mIcon.postDelayed(mCallback::onError, FATAL_ERROR_TIMEOUT_MILLIS);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // The blocked id bypasses the failure counter and ends the attempt at once; any other help
        // message is shown as a retry error.
        if (helpMsgId == FINGERPRINT_AUTHENTICATION_BLOCKED_MSG_ID) {
            mCallback.onAuthenticationErrorCountReached();
        } else {
            showError(helpString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        authenticationErrorCount++;
        if (authenticationErrorCount > MAX_AUTHENTICATION_ERRORS_COUNT) {
            mCallback.onAuthenticationErrorCountReached();
        } else {
            showError("FingerPrint not recognized");
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Removes a pending reset so the prompt cannot overwrite the success text; onAuthenticated
        // is posted 1300 ms later so the success state is visible first.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mIcon.setImageResource(R.drawable.ic_success);
        mErrorTextView.setTextColor(
                ContextCompat.getColor(mErrorTextView.getContext(), R.color.white_or_black));
        mErrorTextView.setText(context.getString(R.string.success_key));
        mIcon.postDelayed(
                mCallback::onAuthenticated, SUCCESS_DELAY_MILLIS);
    }

    /**
     * The passed text is not displayed, since every error shows try_again_key; any pending reset
     * is removed first, so the 1800 ms timeout restarts on each error.
     */
    private void showError(CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_error);
        mErrorTextView.setText(context.getString(R.string.try_again_key));
        mErrorTextView.setTextColor(ContextCompat.getColor(mErrorTextView.getContext(), R.color.white_or_black));
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    /**
     * Restores the idle prompt text and the fingerprint icon; posted by showError.
     */
    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            mErrorTextView.setTextColor(
                    ContextCompat.getColor(mErrorTextView.getContext(), R.color.white_or_black));
            mErrorTextView.setText(context.getString(R.string.fingerprint_authentication_key));
            mIcon.setImageResource(R.drawable.ic_fingerprint);
        }
    };

    /**
     * Callback ({@link FingerprintAuthenticationDialogFragment}) to notify about changes fingerprint authentication state.
     */
    public interface Callback {
        /**
         * Called 1300 ms after a successful scan.
         */
        void onAuthenticated();

        /**
         * Called 2300 ms after an authentication error that was not caused by stopListening.
         */
        void onError();

        /**
         * Called for the blocked help id, and again on every failure after the third.
         */
        void onAuthenticationErrorCountReached();
    }
}
