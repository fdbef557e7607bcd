/*
 * Subclasses implement buildPage to fill the protected page from view JSON. The base only keeps
 * the page-info and item-click listeners for them to use.
 */
package com.renbevia.common.profile.managers;

import android.content.Context;

import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.views.BasePage;
import com.renbevia.common.registration.listener.PageInfoListener;

import org.json.JSONObject;

/**
 * Builds one profile page from its view JSON and reports it to the presenter.
 */
public abstract class BaseProfileManager {

    protected BasePage page;
    protected PageInfoListener pageInfoListener;
    protected OnItemClickListener onItemClick;

    /**
     * viewsJson, context and swarmSocketListener are accepted but not stored here, so a subclass
     * that needs them must keep its own copy.
     */
    public BaseProfileManager(JSONObject viewsJson, Context context, PageInfoListener pageInfoListener,
                              OnItemClickListener onItemClick, SwarmSocketListener swarmSocketListener) {
        this.pageInfoListener = pageInfoListener;
        this.onItemClick = onItemClick;
    }

    public abstract void buildPage();
}
