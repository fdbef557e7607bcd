/*
 * Unlike the account page, this builds synchronously in the constructor without loading the
 * profile. It reads the "change_password" config and builds a ChangePassPage wired to the swarm,
 * system-hide and loader listeners. It then reports the view as created.
 */
package com.renbevia.common.profile.presenters;

import android.content.Context;

import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.views.ChangePassPage;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.common.registration.listener.SystemHideListener;

import org.json.JSONObject;

/**
 * Change password page, built from the "change_password" view config.
 */
public class ChangePasswordPresenter extends BaseProfilePresenter {
    private static final String PAGE_NAME_CHANGE_PASSWORD = "change_password";

    public ChangePasswordPresenter(Context context, OnViewChangeListener viewChangeListener,
                                   PageValidListener pageValidListener, OnItemClickListener onItemClickListener,
                                   SwarmSocketListener swarmSocketListener, SystemHideListener systemHideListener,
                                   LoaderStartStopListener loaderStartStopListener) {
        super();
        // Looked up in the constructor, so the page exists as soon as the presenter is created.
        JSONObject pageJson = getCurrentPage(PAGE_NAME_CHANGE_PASSWORD);
        // A missing config returns early, and the screen then never receives onViewCreated.
        if (pageJson == null) {
            return;
        }
        new ChangePassPage(onItemClickListener, swarmSocketListener, systemHideListener,
                loaderStartStopListener).buildPage(context, pageJson);
        // The value returned by buildPage is not checked here, unlike in
        // NotificationSettingsPresenter, so onViewCreated follows any build that returns.
        viewChangeListener.onViewCreated(true);
    }
}
