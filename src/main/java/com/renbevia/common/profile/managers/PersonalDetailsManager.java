/*
 * Builds a PersonalDetailsPage from a JSON view config and passes the presenter's edit, close and
 * done commands on to it. buildPage must run first with non-null JSON, because the three command
 * methods cast the page field that only buildPage sets here. When the page is built, the
 * PageInfoListener is told through onPagesCreated(null).
 */
package com.renbevia.common.profile.managers;

import android.content.Context;

import com.renbevia.common.profile.listeners.PersonalDetailsChangeListener;
import com.renbevia.common.profile.views.PersonalDetailsPage;
import com.renbevia.common.registration.listener.PageInfoListener;

import org.json.JSONObject;

public class PersonalDetailsManager extends BaseProfileManager {

    private JSONObject viewsJson;
    private Context context;
    private PersonalDetailsChangeListener personalDetailsChangeListener;

    public PersonalDetailsManager(JSONObject viewsJson, Context context, PageInfoListener listener,
                                  PersonalDetailsChangeListener personalDetailsChangeListener) {
        super(viewsJson, context, listener,null,null);
        this.viewsJson = viewsJson;
        this.context = context;
        this.personalDetailsChangeListener = personalDetailsChangeListener;
    }

    @Override
    public void buildPage() {
        // With null JSON nothing is built and the listener is not called, so page keeps whatever
        // value it had.
        if (viewsJson == null)
            return;
        page = new PersonalDetailsPage(onItemClick, personalDetailsChangeListener);
        page.buildPage(context, viewsJson);
        // Send to UI
        if (pageInfoListener != null)
            pageInfoListener.onPagesCreated(null);
    }

    /**
     * Casts page to PersonalDetailsPage, so buildPage must already have built it.
     */
    public void editPersonalDetails() {
        ((PersonalDetailsPage)page).editPersonalDetails();
    }

    public void closePersonalDetails() {
        ((PersonalDetailsPage)page).closePersonalDetails();
    }

    public void donePersonalDetails() {
        ((PersonalDetailsPage)page).donePersonalDetails();
    }


}
