/*
 * The constructor shows the loader, requests the user profile and waits. When the first profile
 * answer arrives, on the UI thread, it hides the loader, reads the "notification_settings" config
 * and builds a NotificationsSettingsPage, so the switches show the stored flags. onViewCreated is
 * reported only when the build returns non-null. Errors passed to showError go to the screen's
 * listener.
 */
package com.renbevia.common.profile.presenters;

import android.content.Context;

import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.views.NotificationsSettingsPage;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.common.registration.listener.SystemHideListener;

import org.json.JSONObject;

/**
 * Notification settings page: loads the user profile, whose flags the switches show, then builds
 * the "notification_settings" view config.
 */
public class NotificationSettingsPresenter extends BaseProfilePresenter {
    private static final String PAGE_NAME_NOTIFICATION_SETTINGS = "notification_settings";

    private OnViewChangeListener viewChangeListener;

    public NotificationSettingsPresenter(Context context, OnViewChangeListener viewChangeListener,
                                         PageValidListener pageValidListener, OnItemClickListener onItemClickListener,
                                         SwarmSocketListener swarmSocketListener, SystemHideListener systemHideListener,
                                         LoaderStartStopListener loaderStartStopListener) {
        super();
        this.viewChangeListener = viewChangeListener;
        // Started before the profile request so the loader covers the whole wait;
        // loaderStartStopListener must not be null.
        loaderStartStopListener.startLoader();
        loadUserInformation(context, () -> {
            // Stopped first, so the loader is hidden even when the config is missing or the build
            // fails.
            loaderStartStopListener.stopLoader();
            // Read only after the profile arrives; a missing config leaves the screen without
            // onViewCreated.
            JSONObject pageJson = getCurrentPage(PAGE_NAME_NOTIFICATION_SETTINGS);
            if (pageJson == null) {
                return;
            }
            // A null result from buildPage means the page could not be built, and the screen is
            // then not told the view exists.
            if (new NotificationsSettingsPage(onItemClickListener, swarmSocketListener, systemHideListener,
                    loaderStartStopListener).buildPage(context, pageJson) != null) {
                viewChangeListener.onViewCreated(true);
            }
        });
    }

    @Override
    public void showError(String errorMsg) {
        viewChangeListener.showError(errorMsg);
    }
}
