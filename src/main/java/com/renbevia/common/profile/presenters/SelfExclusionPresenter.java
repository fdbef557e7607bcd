/*
 * Looks up the "self_exclusion" page JSON through the base presenter and builds the page from it
 * with the click, socket and loader listeners. Only after the page is built does it report a
 * created view. When no page JSON is found, nothing is built and no view is reported.
 */
package com.renbevia.common.profile.presenters;

import android.content.Context;

import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.views.SelfExclusionPage;
import com.renbevia.common.registration.listener.PageValidListener;

import org.json.JSONObject;

/**
 * Builds the period choices of the "self_exclusion" view config; the page sends the chosen period.
 */
public class SelfExclusionPresenter extends BaseProfilePresenter {
    private static final String PAGE_NAME_SELF_EXCLUSION = "self_exclusion";

    public SelfExclusionPresenter(Context context, OnViewChangeListener viewChangeListener,
                         PageValidListener pageValidListener, OnItemClickListener onItemClickListener,
                         SwarmSocketListener swarmSocketListener, LoaderStartStopListener loaderStartStopListener) {
        super();
        // On a null page JSON the constructor ends here, so onViewCreated is never called for this
        // page.
        JSONObject pageJson = getCurrentPage(PAGE_NAME_SELF_EXCLUSION);
        if (pageJson == null) {
            return;
        }
        new SelfExclusionPage(onItemClickListener, swarmSocketListener, loaderStartStopListener).buildPage(context, pageJson);
        // This runs only after buildPage returns, so the listener is told once the page's views
        // exist.
        viewChangeListener.onViewCreated(true);
    }
}
