/*
 * The constructor starts the profile load at once. When the first profile answer arrives, it looks
 * up the "account" page config on the UI thread, builds a ProfilePage from it and reports the view
 * as created. Errors passed to showError go straight to the screen's listener.
 */
package com.renbevia.common.profile.presenters;

import android.content.Context;

import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.views.ProfilePage;
import com.renbevia.common.registration.listener.PageValidListener;

import org.json.JSONObject;

/**
 * Account page: loads the user profile, then builds the rows of the "account" view config.
 */
public class AccountPresenter extends BaseProfilePresenter {
    private static final String PAGE_NAME_ACCOUNT = "account";

    private OnViewChangeListener viewChangeListener;

    public AccountPresenter(Context context, OnViewChangeListener viewChangeListener,
                            PageValidListener pageValidListener, OnItemClickListener onItemClickListener,
                            LogoutListnener logoutListnener) {
        super();
        this.viewChangeListener = viewChangeListener;
        // Runs only after the profile has been stored, so the page reads current user data.
        loadUserInformation(context, () -> {
            JSONObject pageJson = getCurrentPage(PAGE_NAME_ACCOUNT);
            // Without an "account" config nothing is built and onViewCreated is never called.
            if (pageJson == null) {
                return;
            }
            new ProfilePage(onItemClickListener, logoutListnener).buildPage(context, pageJson);
            // Called whatever buildPage returns, as long as the config exists.
            viewChangeListener.onViewCreated(true);
        });
    }

    @Override
    public void showError(String errorMsg) {
        viewChangeListener.showError(errorMsg);
    }
}
