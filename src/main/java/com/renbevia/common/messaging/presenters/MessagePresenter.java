package com.renbevia.common.messaging.presenters;

import android.content.Context;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.messaging.views.MessagePage;
import com.renbevia.common.profile.listeners.OnViewChangeListener;

import org.json.JSONObject;

/**
 * Builds the messages page (one tab per message box) from the "messages" page of the view config
 * and tells the view once it exists.
 */
public class MessagePresenter {

    private static final String PAGE_NAME_MESSAGES = "messages";

    public MessagePresenter(Context context, OnViewChangeListener viewChangeListener) {
        JSONObject pageModel = null;
        try {
            pageModel = ConfigParser.getInstance().getViewJsonByKey(PAGE_NAME_MESSAGES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MessagePage messagePage = null;
        if (pageModel != null) {
            messagePage = new MessagePage(null).buildPage(context, pageModel);
        }
        if (viewChangeListener != null) {
            viewChangeListener.onViewCreated(messagePage != null);
        }
    }
}
