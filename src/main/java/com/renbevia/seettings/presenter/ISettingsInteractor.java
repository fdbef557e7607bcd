package com.renbevia.seettings.presenter;

import android.app.Activity;

import com.renbevia.fragments.account.model.AccountMenuItem;

import java.util.List;

import org.json.JSONException;

/**
 * getSettings gives the settings rows of the view config (SettingsResponseItem);
 * getSettingsChildItems the account_settings rows of the account menu. Both are settings items,
 * which the settings list shows side by side, hence the plain List.
 */
@SuppressWarnings("rawtypes")
public interface ISettingsInteractor {

    List getSettings(Activity activity);

    List<AccountMenuItem> getSettingsChildItems(boolean isAuthorized) throws JSONException;
}
