/*
 * Shows a screen that requests app configuration and, at the same time, opens a socket session and
 * signs in with fixed credentials. Sign-in takes two steps: a session packet is sent once the
 * socket opens, and its reply triggers a login packet. A successful login reveals the profile
 * button. Its click handler checks canOpenProfile, which only the configuration callback sets, so
 * the profile opens only after both the login and the config request have succeeded. The auth
 * token from the login reply is stored in UserInformation at click time, just before
 * ProfileActivity starts.
 */
package com.renbevia.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.renbevia.appconfigmanager.obtainAppConfig.AppConfigUpdateController;
import com.renbevia.appconfigmanager.obtainAppConfig.IAppConfigUpdateView;
import com.renbevia.common.base.UserCommonBaseActivity;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.authentication.login.LoginPacket;
import com.renbevia.network.network.swarm.model.authentication.login.LoginResponse;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.session.RequestSession;
import com.renbevia.network.network.swarm.model.session.Session;
import com.renbevia.network.network.swarm.model.session.SessionPacket;
import com.google.gson.JsonObject;

public class AutoLoginActivity extends UserCommonBaseActivity implements IAppConfigUpdateView {


    Button buttonProfile;

    /**
     * Set only by handleAppConfigResult and read inside the button's click handler. Because it is
     * read at click time, the config reply may arrive before or after the login reply.
     */
    boolean canOpenProfile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_auto_login);

        buttonProfile = findViewById(R.id.button_profile);
        // Both requests start back to back without waiting for each other, so their replies can
        // arrive in either order.
        getAppConfig();
        autoSignIn();
    }

    private void getAppConfig() {

        AppConfigUpdateController appConfigUpdateController = new AppConfigUpdateController(this);

        // Host and path come from string resources. The outcome comes back through
        // handleAppConfigResult, because this activity passes itself as the view.
        appConfigUpdateController.updateAppConfig(
                getResources().getString(R.string.config_host),
                getResources().getString(R.string.config_path));
    }

    private void autoSignIn() {

        SessionPacket sessionPacket = new SessionPacket();
        // The site id is parsed from a string resource, so a non-numeric value there throws
        // NumberFormatException during onCreate.
        sessionPacket.setParams(new RequestSession(Integer.parseInt(getString(R.string.site_id)), getSwarmLocale(), "4"));

        // The socket is a shared singleton, and the URL is set before connect so the connection
        // goes to the auto-login endpoint.
        SwarmSocket.getInstance()
                .setUrl(getString(R.string.auto_login_socket_url))
                .connect();

        JsonObject credentials = new JsonObject();
        credentials.addProperty("username" , "user@example.com");
        credentials.addProperty("password" , "PASSWORD_PLACEHOLDER");

        // sendOnOpen holds the session request until the socket is open. The login packet is built
        // only inside this reply, so login always follows a session reply.
        SwarmSocket.getInstance().sendOnOpen(sessionPacket, new OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Session> packet) {

                LoginPacket loginPacket = new LoginPacket();
                loginPacket.setParams(credentials);


                SwarmSocket.getInstance().send(loginPacket, new OnEventListener<ResponsePacket<LoginResponse>, DefaultErrorPacket, BackendErrorModel>() {
                    @Override
                    public void publishEvent(ResponsePacket<LoginResponse> packet) {

                        // Only code 0 counts as success. Any other code leaves the button hidden
                        // and is not reported.
                        if (packet.getCode() == 0){

                            // The view is changed inside runOnUiThread because this socket
                            // callback is not assumed to run on the main thread.
                            runOnUiThread(()->{
                                buttonProfile.setVisibility(View.VISIBLE);

                                buttonProfile.setOnClickListener(view -> {
                                    if(!canOpenProfile){
                                        DialogUtils.showConfirmationDialog(AutoLoginActivity.this,"","Can't open Profile yet", null, null);
                                        return;
                                    }
                                    // The token is taken from this one login reply, so every click
                                    // reuses the same token.
                                    UserInformation.getInstance().setAutoToken(packet.getData().getAuthToken());
                                    Intent intent = new Intent(view.getContext() , ProfileActivity.class);
                                    startActivity(intent);
                                });
                            });
                        }
                    }

                    @Override
                    public void onSwarmError(DefaultErrorPacket packet) {
                        Log.d("userInformation", packet.getMessage());

                    }
                });
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void prepareForAppConfigRequest() {

    }

    @Override
    public void handleAppConfigResult(int responseCode) {
        // Any nonzero code leaves canOpenProfile false, so clicks keep showing the "can't open"
        // dialog.
        if(responseCode == 0){

            canOpenProfile = true;
        }
    }
}
