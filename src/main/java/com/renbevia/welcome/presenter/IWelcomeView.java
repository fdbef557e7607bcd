/*
 * Callbacks through which a welcome-screen presenter shows and hides a loading indicator.
 */
package com.renbevia.welcome.presenter;

public interface IWelcomeView {

    void showLoader();

    void hideLoader();
}
