package com.renbevia.common.twofactorauthenticator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.twofactorauthenticator.listener.TwoFactorAuthenticatorSwitchListener;
import com.renbevia.common.utils.DialogUtils;
import com.google.gson.JsonObject;

/**
 * Collects a password and returns it to the caller under "pass_extra" with RESULT_OK. The back
 * button returns no intent. Opened by its deep link (no caller waiting for a result), it switches
 * two-factor authentication itself: off with the password when the user has it on, otherwise on,
 * going on to the setup screen with the QR code.
 */
public class TwoFactorAuthenticatorPasswordActivity extends AppCompatActivity implements SwarmSocketListener, TwoFactorAuthenticatorSwitchListener {

    private EditText txtPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_factor_authenticator_password);

        txtPass = findViewById(R.id.txt_pass);

        ((TextView) findViewById(R.id.page_title)).setText(getResources().getString(R.string.two_factor_authenticator));

        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());

        // An empty field still returns RESULT_OK, with "" as the extra.
        findViewById(R.id.btn_verify).setOnClickListener(view -> {
            if (getCallingActivity() == null) {
                switchTwoFactorAuthentication(txtPass.getText().toString());
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("pass_extra", txtPass.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    private void switchTwoFactorAuthentication(String password) {
        TwoFactorAuthenticatorPresenter presenter = new TwoFactorAuthenticatorPresenter(this);
        JsonObject user = UserInformation.getInstance().getUserInformationJson();
        if (user != null && user.has("is_two_factor_authentication_enabled") && user.get("is_two_factor_authentication_enabled").getAsBoolean()) {
            presenter.disableTwoFactorAuthentication(password, this);
        } else {
            presenter.enableTwoFactorAuthentication(this);
        }
    }

    @Override
    public void updateAuthenticatorEnableData(String qrCodeOrigin, boolean isEnabled) {
        if (isEnabled) {
            runOnUiThread(() -> {
                Intent intent = new Intent(this, TwoFactorAuthenticatorConfirmFromLoginActivity.class);
                intent.putExtra(TwoFactorAuthenticatorConfirmFromLoginActivity.EXTRA_QR_CODE, qrCodeOrigin);
                startActivity(intent);
                finish();
            });
        }
    }

    @Override
    public void updateAuthenticatorDisableData(boolean success) {
        if (success) {
            // The profile is read again, so the app's copy says two-factor is off.
            UserInformation.getInstance().getAndUpdateUserInformation();
            runOnUiThread(() -> DialogUtils.showConfirmationDialog(this, getString(R.string.two_factor_authenticator),
                    getString(R.string.two_factor_disabled), null, v -> finish()));
        }
    }

    @Override
    public void swarmSuccess() {
    }

    @Override
    public void swarmBackendError(String errorMessage) {
        runOnUiThread(() -> DialogUtils.showConfirmationDialog(this, getString(R.string.error), errorMessage, null, null));
    }
}
