/*
 * Builds the settings screen list. Items come from ConfigManager, their title and description are
 * resolved from their keys, and rows picked by title key get live state from preferences, the
 * music stream volume or the default locale. A second method filters the children of the
 * "account_settings" menu entry by authorization. A JSONException in getSettings is printed, and
 * whatever was collected so far is returned.
 */
package com.renbevia.seettings.presenter;

import android.app.Activity;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.config.ConfigManager;
import com.renbevia.fragments.account.model.AccountMenuItem;
import com.renbevia.seettings.manager.SettingsManager;
import com.renbevia.seettings.model.SettingsResponseItem;
import com.renbevia.utils.AudioUtils;
import com.renbevia.utils.ResUtils;
import com.renbevia.utils.string.FirstLetterUpperCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class SettingsInteractor implements ISettingsInteractor {

    @Override
    public List<SettingsResponseItem> getSettings(Activity activity) {
        List<SettingsResponseItem> settingsResponseItems = new ArrayList<>();
        try {
            // The array is copied into an ArrayList so a row can be removed later, because the
            // list from Arrays.asList is fixed-size.
            settingsResponseItems.addAll(Arrays.asList(ConfigManager.getSettings()));
            for (int i = 0; i < settingsResponseItems.size(); i++) {
                SettingsResponseItem settingsResponseItem = settingsResponseItems.get(i);
                settingsResponseItem.setTitle(ResUtils.getStringByKey(activity, settingsResponseItem.getTitleKey()));
                settingsResponseItem.setDescription(ResUtils.getStringByKey(activity, settingsResponseItem.getDescriptionKey()));
                // Only these three title keys get extra handling, and any other row keeps its
                // parsed checked state.
                switch (settingsResponseItem.getTitleKey()) {
                    case "on_item_click_start_game":
                      settingsResponseItem.setChecked(SettingsManager.isStartGameOnItemClick(activity));
                        break;
                    case "audio":
                        LogUtils.d("MEDIA_VOLUME: " + AudioUtils.getMusicStremVolume(activity));
                        // checked while the music stream has any volume
                        boolean hasVolume = true;
                        if(AudioUtils.getMusicStremVolume(activity)<=0){
                            hasVolume = false;
                        }
                        // Keeps the stored mute flag in step with the device: volume 0 stores
                        // muted true and leaves the row unchecked.
                        SettingsManager.setMuted(activity, !hasVolume);
                        settingsResponseItem.setChecked(hasVolume);
                        break;

                    case "app_language":
                        // Key and description both become the locale's display language with its
                        // first letter capitalised, replacing the description resolved above.
                        settingsResponseItem.setDescriptionKey(FirstLetterUpperCase.getString(Locale.getDefault().getDisplayLanguage()));
                        settingsResponseItem.setDescription(FirstLetterUpperCase.getString(Locale.getDefault().getDisplayLanguage()));

                        break;
                }
            }
            // For users not logged in as Casino, the row at index 0 is removed whatever its key
            // is.
            if (!UserCommonManager.isUserLogeIn(activity, UserCommonType.Casino)) {
                settingsResponseItems.remove(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return settingsResponseItems;
    }

    /**
     * Returns the children of the first menu item whose key equals "account_settings", ignoring
     * case. Guests get only guest-accessible children, and the list is empty when no such item or
     * no children exist.
     */
    public List<AccountMenuItem> getSettingsChildItems(boolean isAuthorized) throws JSONException {
        AccountMenuItem[] accountMenuItems = ConfigManager.getAccountMenuItems();
        List<AccountMenuItem> settingsItems = new ArrayList<>();
        for (int i = 0; i < accountMenuItems.length; i++) {
            if (accountMenuItems[i].getKey().equalsIgnoreCase("account_settings")) {

                if (accountMenuItems[i].getChildItemsList() != null && !accountMenuItems[i].getChildItemsList().isEmpty()) {
                    List<AccountMenuItem> childItemList = accountMenuItems[i].getChildItemsList();
                    for (AccountMenuItem item : childItemList) {
                        if (isAuthorized || item.isGuestAccessible()) {
                            settingsItems.add(item);
                        }
                    }
                }
                break;

            }
        }
        return settingsItems;
    }


}
