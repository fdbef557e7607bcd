/*
 * Presenter that creates its SettingsInteractor once, at construction, and exposes it to callers
 * through the interface type.
 */
package com.renbevia.seettings.presenter;

import com.renbevia.base.BasePresenter;

public class SettingsPresenter extends BasePresenter {

    private final ISettingsInteractor settingsInteractor;

    public SettingsPresenter() {
        settingsInteractor = new SettingsInteractor();
    }

    public ISettingsInteractor getSettingsInteractor() {
        return settingsInteractor;
    }
}
