/*
 * Shows a non-cancelable fingerprint dialog, hands sensor handling to FingerprintUiHelper and
 * relays its outcomes to an OnFingerprintAuthenticationListener. The helper is created in
 * onCreateView on API 23 and above. It starts listening in onResume while the stage is FINGERPRINT
 * and stops in onPause. Success and error-limit outcomes reach the listener before the dialog
 * closes. Cancel notifies the listener and also clears stored login preferences.
 */
package com.renbevia.common.registration.fingerprint;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbevia.common.R;
import com.renbevia.common.utils.PreferenceUtil;

public class FingerprintAuthenticationDialogFragment
        extends DialogFragment implements FingerprintUiHelper.Callback {


    /**
     * FINGERPRINT is the only stage, so onResume starts listening and updateStage shows the
     * fingerprint content whenever they run.
     */
    private Stage mStage = Stage.FINGERPRINT;
    /**
     * Assigned only in onCreateView, on API 23 and above, when a context is present.
     */
    private FingerprintUiHelper mFingerprintUiHelper;
    private Button mCancelButton;
    private View mFingerprintContent;

    private FingerprintAuthenticator.OnFingerprintAuthenticationListener onFingerprintAuthenticationListener;

    /**
     * Adds the fragment under the fixed tag "fingerprint" instead of the given tag, and commits
     * allowing state loss so that showing it after state is saved does not throw.
     */
    @Override
    public void show(final FragmentManager manager, final String tag) {
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, "fingerprint");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance and its listener field survive activity recreation, while
        // onCreateView still runs again and builds a fresh helper.
        setRetainInstance(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        }
        // Back presses and outside touches cannot close the dialog; only Cancel or an
        // authentication outcome dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        if (getDialog().getWindow() != null) {
            // requestFeature has to run before the dialog's content is set, which is why it comes
            // first in onCreateView.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        final View view = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        mCancelButton = view.findViewById(R.id.cancel_button);
        // Cancel notifies the listener first, then writes empty token and authToken values and
        // false for auto_login_enable, and finally dismisses.
        mCancelButton.setOnClickListener(view1 -> {
            if (null != onFingerprintAuthenticationListener) {
                onFingerprintAuthenticationListener.onAuthenticationCanceled();
            }
            if (getActivity() != null) {
                PreferenceUtil.writeInSharedPref(getActivity(), "token", "");
                PreferenceUtil.writeInSharedPref(getActivity(), "authToken", "");
                PreferenceUtil.writeInSharedPref(getActivity(), "auto_login_enable", false);
            }
            dismiss();

        });
        mFingerprintContent = view.findViewById(R.id.fingerprint_container);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext() != null) {
            mFingerprintUiHelper = new FingerprintUiHelper.FingerprintUiHelperBuilder(getContext()).
                    build(view
                                    .findViewById(R.id.fingerprint_icon),
                            view.findViewById(R.id.fingerprint_status), this);
            // updateStage uses mCancelButton and mFingerprintContent, so it must run after both
            // are found.
            updateStage();
        }

        return view;
    }

    /**
     * Overridden without calling super, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening starts on each resume and stops in onPause, so the sensor is only in use while
        // the dialog is in the foreground.
        if (mStage == Stage.FINGERPRINT) {
            mFingerprintUiHelper.startListening();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mFingerprintUiHelper.stopListening();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    private void updateStage() {
        switch (mStage) {
            case FINGERPRINT:
                mCancelButton.setText(R.string.cancel);
                mFingerprintContent.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setOnFingerprintAuthenticationListener(FingerprintAuthenticator
                                                               .OnFingerprintAuthenticationListener onFingerprintAuthenticationListener) {
        this.onFingerprintAuthenticationListener = onFingerprintAuthenticationListener;
    }

    @Override
    public void onAuthenticated() {
        if (null != onFingerprintAuthenticationListener) {
            onFingerprintAuthenticationListener.onAuthenticated();
        }
        // Allowing state loss lets the dismissal succeed even if it arrives after state is saved,
        // since the helper posts this call after a delay.
        dismissAllowingStateLoss();
    }

    @Override
    public void onError() {
        // Unlike the other outcomes, an error does not notify the listener; it only stops the
        // sensor and closes the dialog.
        mFingerprintUiHelper.stopListening();
        dismissAllowingStateLoss();
    }

    @Override
    public void onAuthenticationErrorCountReached() {
        if (null != onFingerprintAuthenticationListener) {
            onFingerprintAuthenticationListener.onAuthenticationErrorCountReached();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Enumeration to indicate which authentication method the user is trying to authenticate with.
     */
    public enum Stage {
        FINGERPRINT
    }

}
