/*
 * Declares the outcomes CasinoLoginManager reports: success, no internet, failure and an old app.
 */
package com.renbevia.login;

public interface ICasinoLoginWatcher {

    void onLoginSuccess();

    void showNoInternetMessage();

    void onCasinoLoginFailed();

    void oldAppWasDetected();
}
