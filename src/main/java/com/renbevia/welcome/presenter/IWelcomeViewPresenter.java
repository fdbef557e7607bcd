/*
 * Package-private presenter contract that takes the welcome activity to set up device volume.
 */
package com.renbevia.welcome.presenter;

import com.renbevia.welcome.WelcomeViewCasinoActivity;

interface IWelcomeViewPresenter {

    void configureDeviceVolume(WelcomeViewCasinoActivity activity);
}
