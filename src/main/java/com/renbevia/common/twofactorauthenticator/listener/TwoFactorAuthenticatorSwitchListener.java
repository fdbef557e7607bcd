package com.renbevia.common.twofactorauthenticator.listener;

/**
 * Told the outcome of switching two-factor authentication on (the QR code origin) or off.
 */
public interface TwoFactorAuthenticatorSwitchListener {
    void updateAuthenticatorEnableData(String qrCodeOrigin, boolean isEnabled);

    void updateAuthenticatorDisableData(boolean success);
}
