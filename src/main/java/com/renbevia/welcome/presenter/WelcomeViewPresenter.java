/*
 * Presenter for the welcome view: it keeps the view and an empty interactor, and its one behaviour
 * mutes the music stream when the settings say muted.
 */
package com.renbevia.welcome.presenter;

import com.renbevia.base.BasePresenter;
import com.renbevia.seettings.manager.SettingsManager;
import com.renbevia.utils.AudioUtils;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

public class WelcomeViewPresenter extends BasePresenter implements IWelcomeViewPresenter {

    private IWelcomeView iWelcomeView;
    private WelcomViewIteractor iteractor;

    public WelcomeViewPresenter(IWelcomeView iWelcomeView) {
        this.iWelcomeView = iWelcomeView;
        iteractor = new WelcomViewIteractor();
    }

    @Override
    public void configureDeviceVolume(WelcomeViewCasinoActivity activity) {
        if (SettingsManager.isMuted(activity)) {
            AudioUtils.muteMusicStreamVolume(activity);
        }
    }
}
