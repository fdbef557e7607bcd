/*
 * Fetches the "time_out" page JSON from the base presenter, builds the time-out page from it with
 * the click, socket and loader listeners, and then reports a created view. A missing page JSON
 * stops the constructor before anything is built or reported.
 */
package com.renbevia.common.profile.presenters;

import android.content.Context;

import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.views.TimeOutPage;
import com.renbevia.common.registration.listener.PageValidListener;

import org.json.JSONObject;

/**
 * Builds the period choices of the "time_out" view config; the page sends the chosen period.
 */
public class TimeOutPresenter extends BaseProfilePresenter {
    private static final String PAGE_NAME_TIME_OUT = "time_out";

    public TimeOutPresenter(Context context, OnViewChangeListener viewChangeListener,
                         PageValidListener pageValidListener, OnItemClickListener onItemClickListener,
                         SwarmSocketListener swarmSocketListener, LoaderStartStopListener loaderStartStopListener) {
        super();
        JSONObject pageJson = getCurrentPage(PAGE_NAME_TIME_OUT);
        // A null page JSON ends construction here, and the view-change listener hears nothing
        // about this page.
        if (pageJson == null) {
            return;
        }
        new TimeOutPage(onItemClickListener, swarmSocketListener, loaderStartStopListener).buildPage(context, pageJson);
        // This is called only after buildPage has returned, so the listener sees a page already
        // built.
        viewChangeListener.onViewCreated(true);
    }
}
