package com.renbevia.common.profile.presenters;

import android.app.Activity;
import android.content.Context;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.profile.managers.BaseProfileManager;
import com.renbevia.common.registration.listener.PageInfoListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.view.viewBuilder.Page;

import org.json.JSONObject;

import java.util.List;

/**
 * Base of the profile presenters: finds a page's view JSON in the app config and loads the user
 * profile the pages read.
 */
public abstract class BaseProfilePresenter implements PageInfoListener {

    protected BaseProfileManager pageManager;

    public BaseProfilePresenter() {
    }

    /**
     * The view config of the page named pageName, or null when the config has none.
     */
    protected JSONObject getCurrentPage(String pageName) {
        try {
            return ConfigParser.getInstance().getViewJsonByKey(pageName);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Asks UserInformation for the user profile (its "get" subscription on source user) and runs
     * onLoaded on the UI thread once the profile has been stored, so each page shows the profile
     * as it is now. Later messages of the subscription keep the stored profile and balance live.
     */
    protected void loadUserInformation(Context context, Runnable onLoaded) {
        UserInformation.getInstance().setUserFirstCallListener(() -> {
            UserInformation.getInstance().setUserFirstCallListener(null);
            ((Activity) context).runOnUiThread(onLoaded);
        });
        UserInformation.getInstance().getAndUpdateUserInformation();
    }

    @Override
    public void onPagesCreated(List<Page> pagesList) {
    }

    @Override
    public void onPageChanged(int position, String tag, boolean isLastPage, boolean userClicked) {
    }

    @Override
    public void showError(String errorMsg) {
    }
}
