/*
 * Fetches the user's profile over the swarm socket as soon as it is constructed and stores the
 * first profile in the UserInformation singleton. Then, on the Activity's UI thread, it builds a
 * PersonalDetailsManager for the "personal_details" page config. The presenter passes itself as
 * the manager's PageInfoListener, so the manager's onPagesCreated call comes back here and is
 * forwarded to the OnViewChangeListener as onViewCreated(false). Edit, close and done requests go
 * down through the manager to its page, so they need the profile response to have been handled
 * first.
 */
package com.renbevia.common.profile.presenters;

import android.app.Activity;
import android.content.Context;

import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.PersonalDetailsChangeListener;
import com.renbevia.common.profile.managers.PersonalDetailsManager;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.view.viewBuilder.Page;
import com.renbevia.common.utils.swarmPacket.ProfileDetailsPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class PersonalDetailsPresenter extends BaseProfilePresenter {
    Context context;
    private final String PAGE_NAME_PERSONAL_DETAILS = "personal_details";
    PersonalDetailsChangeListener personalDetailsChangeListener;
    private OnViewChangeListener viewChangeListener;

    public PersonalDetailsPresenter(Context context, OnViewChangeListener viewChangeListener,
                                    PersonalDetailsChangeListener personalDetailsChangeListener) {
        super();
        this.context = context;
        this.viewChangeListener = viewChangeListener;
        this.personalDetailsChangeListener = personalDetailsChangeListener;
        // The request starts during construction, so the page is built later, whenever the
        // response arrives.
        updateUserInfo();
    }

    private void updateUserInfo () {

        // Request params are {"subscribe": true, "source": "user", "what": {"profile": []}}.
        JsonObject params = new JsonObject();
        params.addProperty("subscribe", true);
        params.addProperty("source", "user");
        JsonObject what = new JsonObject();
        what.add("profile", new JsonArray());
        params.add("what", what);

        ProfileDetailsPacket packet = new ProfileDetailsPacket();
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> publisherPacket) {
                // Reads data.data.profile and takes element 0, so the response must hold at least
                // one profile.
                JsonArray profiles = publisherPacket.getData().getAsJsonObject("data").getAsJsonArray("profile");
                JsonObject profile = (JsonObject) profiles.get(0);
                // The profile is stored before the manager is created, so it is in place when the
                // page is built.
                UserInformation.getInstance().setUserInformationJson(profile);
                ((Activity) context).runOnUiThread( () -> {
                    pageManager = new PersonalDetailsManager(getCurrentPage(PAGE_NAME_PERSONAL_DETAILS),
                            context, PersonalDetailsPresenter.this, personalDetailsChangeListener);
                    pageManager.buildPage();
                });
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
            }
        });

    }




    @Override
    public void onPagesCreated(List<Page> pagesList) {
        // Reached through the manager's buildPage, which passes this presenter as its
        // PageInfoListener.
        if (viewChangeListener != null)
            viewChangeListener.onViewCreated(false);
    }

    @Override
    public void onPageChanged(int position, String tag, boolean isLastPage, boolean userClicked) {
    }

    @Override
    public void showError(String errorMsg) {
    }

    /**
     * pageManager is set in this class only inside the response callback, so this must not run
     * before the page is built.
     */
    public void editPersonalDetails() {
        ((PersonalDetailsManager)pageManager).editPersonalDetails();
    }

    public void closePersonalDetails() {
        ((PersonalDetailsManager)pageManager).closePersonalDetails();
    }

    public void donePersonalDetails() {
        ((PersonalDetailsManager)pageManager).donePersonalDetails();
    }


}
