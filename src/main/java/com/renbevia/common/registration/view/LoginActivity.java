/*
 * Sets up the sign-in screen, passes the login URL and language to RegistrationPresenter, and
 * receives its callbacks as ViewChangeListener, LoginResponseListener and ResetPasswordListener.
 * The loader starts before each request (form load, sign-in, reset). It stops in the matching
 * callback: onViewCreated, showError, a two-factor branch, the first profile message, or
 * passwordResetSuccessful. Every callback that touches views wraps its work in runOnUiThread,
 * since it may be called off the UI thread.
 */
package com.renbevia.common.registration.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.registration.listener.LoginResponseListener;
import com.renbevia.common.registration.listener.ResetPasswordListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.listener.ViewChangeListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.presenter.RegistrationPresenter;
import com.renbevia.common.registration.presenter.ResetPasswordPresenter;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.registration.view.viewBuilder.Page;
import com.renbevia.common.twofactorauthenticator.TwoFactorAuthenticatorConfirmFromLoginActivity;
import com.renbevia.common.twofactorauthenticator.TwoFactorAuthenticatorLoginActivity;
import com.renbevia.common.twofactorauthenticator.UserDataInfo;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.network.network.swarm.model.authentication.login.LoginResponse;

import java.util.List;

/**
 * Sign-in screen. The form is built from the JSON at the configured login URL. An accepted login
 * goes on to the two-factor screens when the answer asks for a code or a setup; otherwise the
 * profile is loaded, the tokens are stored and the host app is told through CommonListener.
 * "Forgot password" opens a small e-mail form that sends a reset request.
 */
public class LoginActivity extends BaseActivity implements ViewChangeListener, SystemHideListener,
        LoginResponseListener, ResetPasswordListener {

    /**
     * Login answer status that asks for a two-factor code.
     */
    private static final int AUTHENTICATION_STATUS_CODE_REQUIRED = 4;

    /**
     * Assigned last in onCreate. The sign-in click listener reads it only when the button is
     * tapped.
     */
    private RegistrationPresenter presenter;
    private ResetPasswordPresenter resetPasswordPresenter;
    private FrameLayout pagesContainer;
    private TextView pageTitle;
    /**
     * Read when the login answer arrives, not when sign-in is tapped.
     */
    private CheckBox rememberMeCheckBox;
    private View resetPasswordLay;
    private EditText resetEmailText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setLoader(findViewById(R.id.loader_lay));

        pageTitle = findViewById(R.id.page_title);
        pageTitle.setText(R.string.sign_in);
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        pagesContainer = findViewById(R.id.pages_container);
        rememberMeCheckBox = findViewById(R.id.remember_me_check_box);
        resetPasswordLay = findViewById(R.id.reset_password_lay);
        resetEmailText = findViewById(R.id.reset_email_edit_text);

        findViewById(R.id.sign_in_button).setOnClickListener(v -> {
            // The loader stays up until the presenter answers through showError or
            // loginResponseListener.
            startLoader();
            presenter.signInClicked();
        });
        findViewById(R.id.forgot_password_text).setOnClickListener(v ->
                resetPasswordLay.setVisibility(resetPasswordLay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        resetPasswordPresenter = new ResetPasswordPresenter(this, this);
        findViewById(R.id.reset_password_button).setOnClickListener(v -> {
            startLoader();
            // The address is trimmed and handed over even if it is empty. The outcome comes back
            // through showError or passwordResetSuccessful.
            resetPasswordPresenter.resetPassword(resetEmailText.getText().toString().trim());
        });
        findViewById(R.id.registration_text).setOnClickListener(v -> {
            startActivity(new Intent(this, RegistrationActivity.class));
            // finish closes sign-in, so Back from registration does not return here.
            finish();
        });

        // This loader covers the form download, and onViewCreated or showError stops it.
        startLoader();
        presenter = new RegistrationPresenter(this, this, ConfigurationUtils.getInstance().getLoginScreenUrl(),
                this, ConfigurationUtils.getInstance().getLanguage());
        // Set right after construction, so the presenter has the login listener before any sign-in
        // tap.
        presenter.setLoginResponseListener(this);
    }

    @Override
    public void onViewCreated(List<Page> pages) {
        runOnUiThread(() -> {
            // Clearing first means a second build replaces the pages instead of adding to them.
            pagesContainer.removeAllViews();
            for (Page page : pages) {
                // Pages are added in list order, so child i is page i, which onPageChangeListener
                // depends on.
                pagesContainer.addView(page.getRootView());
            }
            stopLoader();
        });
    }

    @Override
    public void onPageChangeListener(int position, String title, boolean isLastPage, boolean isFirstPage) {
        runOnUiThread(() -> {
            for (int i = 0; i < pagesContainer.getChildCount(); i++) {
                // Only the child at position is shown. For example, position 1 of 3 shows the
                // second page and hides the other two, and a position out of range hides them all.
                pagesContainer.getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
            }
            // An empty title keeps the current heading, which starts as the sign-in string.
            if (!TextUtils.isEmpty(title)) {
                pageTitle.setText(title);
            }
        });
    }

    /**
     * An empty message comes from a page whose fields are marked invalid; they show their errors.
     */
    @Override
    public void showError(String errorMessage) {
        runOnUiThread(() -> {
            // The loader stops even for an empty message, so a failed page check also ends the
            // wait.
            stopLoader();
            if (!TextUtils.isEmpty(errorMessage)) {
                DialogUtils.showConfirmationDialog(this, getString(R.string.error), errorMessage, null, null);
            }
        });
    }

    @Override
    public void systemHide() {
        hideSystemUI();
    }

    @Override
    public void loginResponseListener(LoginResponse loginResponse) {
        runOnUiThread(() -> {
            // Remember-me is read once, then stored both in UserDataInfo and in the
            // auto_login_enable preference before any branch.
            boolean rememberUser = rememberMeCheckBox.isChecked();
            UserDataInfo.getInstance().setLoginResponse(loginResponse);
            UserDataInfo.getInstance().setRememberUser(rememberUser);
            PreferenceUtil.writeInSharedPref(this, "auto_login_enable", rememberUser);
            // The auth token is stored before branching, so it is set whichever path follows.
            UserInformation.getInstance().setAutoToken(loginResponse.getAuthToken());

            // A QR code origin is checked first, so a two-factor setup wins over a code request
            // when both are present.
            if (!TextUtils.isEmpty(loginResponse.getQrCodeOrigin())) {
                stopLoader();
                Intent intent = new Intent(this, TwoFactorAuthenticatorConfirmFromLoginActivity.class);
                intent.putExtra(TwoFactorAuthenticatorConfirmFromLoginActivity.EXTRA_QR_CODE, loginResponse.getQrCodeOrigin());
                startActivity(intent);
                finish();
            } else if (loginResponse.getAuthenticationStatus() == AUTHENTICATION_STATUS_CODE_REQUIRED) {
                stopLoader();
                startActivity(new Intent(this, TwoFactorAuthenticatorLoginActivity.class));
                finish();
            } else {
                // With no two-factor step, the loader stays up until the first profile message
                // arrives.
                getUserProfileInformation(loginResponse);
            }
        });
    }

    /**
     * The first profile message completes the login, as after a two-factor code.
     */
    private void getUserProfileInformation(final LoginResponse loginResponse) {
        UserInformation.getInstance().setUserFirstCallListener(() -> {
            // The listener clears itself first, so later subscription messages do not repeat the
            // token writes or the host callback.
            UserInformation.getInstance().setUserFirstCallListener(null);
            // The JWE token is persisted only for a remembered user, while the auth token is
            // always written.
            if (UserDataInfo.getInstance().isRememberUser()) {
                PreferenceUtil.writeInSharedPref(this, "token", loginResponse.getJweToken());
            }
            PreferenceUtil.writeInSharedPref(this, "authToken", loginResponse.getAuthToken());
            // The host app is told only when a CommonListener has been set.
            if (ConfigurationUtils.getInstance().getCommonListener() != null) {
                ConfigurationUtils.getInstance().getCommonListener().loginResponse(loginResponse.getUserId(), loginResponse.getAuthToken());
            }
            stopLoader();
            // Configuration decides whether the screen closes; otherwise it stays open with the
            // loader stopped.
            if (ConfigurationUtils.getInstance().isFinishLoginActivity()) {
                finish();
            }
        });
        // The subscription starts after the listener is in place, so the first profile message
        // cannot be missed.
        UserInformation.getInstance().getAndUpdateUserInformation();
    }

    @Override
    public void passwordResetSuccessful() {
        runOnUiThread(() -> {
            stopLoader();
            // The reset form is hidden before the success dialog opens.
            resetPasswordLay.setVisibility(View.GONE);
            DialogUtils.showConfirmationDialog(this, getString(R.string.successful_key), getString(R.string.reset_password_sent), null, null);
        });
    }
}
