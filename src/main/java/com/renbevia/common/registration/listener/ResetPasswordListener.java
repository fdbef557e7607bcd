package com.renbevia.common.registration.listener;

/**
 * Told the outcome of a reset-password request.
 */
public interface ResetPasswordListener {
    void showError(String errorMessage);

    void passwordResetSuccessful();
}
