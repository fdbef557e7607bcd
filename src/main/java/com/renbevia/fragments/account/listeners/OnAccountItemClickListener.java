/*
 * Callbacks the account panel fires when one of its fixed action rows is tapped.
 */
package com.renbevia.fragments.account.listeners;

public interface OnAccountItemClickListener {

    void onLogOutClicked();

    void onLoginClicked();

    void onSettingsClicked();

    void noInternetClicked();

    void onOurAppsClicked();
}
