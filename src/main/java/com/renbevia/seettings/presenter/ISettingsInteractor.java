package com.renbevia.seettings.presenter;

import android.app.Activity;

import com.renbevia.fragments.account.model.AccountMenuItem;
import com.renbevia.seettings.model.SettingsResponseItem;

import java.util.List;

import org.json.JSONException;

/**
 * getSettings gives the settings rows of the view config; getSettingsChildItems the
 * account_settings rows of the account menu. Both are settings items, which the settings list
 * shows side by side.
 */
public interface ISettingsInteractor {

    List<SettingsResponseItem> getSettings(Activity activity);

    List<AccountMenuItem> getSettingsChildItems(boolean isAuthorized) throws JSONException;
}
