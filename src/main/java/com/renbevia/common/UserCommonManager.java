/*
 * Sets up and launches the login and registration screens, runs token-based automatic login, and
 * handles logout. All of this goes through the shared ConfigurationUtils and UserInformation
 * singletons and SharedPreferences. The constructor pushes the listener and user type into
 * ConfigurationUtils. The open methods check the model, copy its fields into ConfigurationUtils,
 * then start an activity. Auto login sends a stored JWE token over the shared socket and saves the
 * returned auth token. It then waits for UserInformation's first profile load before reporting
 * through CommonListener and, when requested through openFingerPrint, starting fingerprint
 * authentication.
 */
package com.renbevia.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.renbevia.common.commonModel.UserCommonModel;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.profile.listeners.UserFirstCallListener;
import com.renbevia.common.registration.fingerprint.FingerprintAuthenticator;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.common.registration.view.RegistrationActivity;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.common.utils.swarmPacket.JweTokenPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.authentication.login.LoginResponse;
import com.renbevia.network.network.swarm.model.authentication.logout.Logout;
import com.renbevia.network.network.swarm.model.authentication.logout.LogoutPacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class UserCommonManager {

    private UserCommonModel userCommonModel;
    /**
     * Set by openFingerPrint and read when the first profile load arrives. It is set back to false
     * only when fingerprint is not enabled on the device.
     */
    private boolean openFingerprint = false;
    CommonListener commonListener;

    /**
     * The model must be non-null here, because its type is read at once and pushed into
     * ConfigurationUtils along with the listener.
     */
    public UserCommonManager(UserCommonModel model, CommonListener commonListener){
        this.userCommonModel = model;
        this.commonListener = commonListener;
        ConfigurationUtils.getInstance().setCommonListener(commonListener);
        ConfigurationUtils.getInstance().setUserCommonType(model.getUserCommonType());
    }

    public void openLoginPage(){

        // A missing listener is thrown, since there is nowhere to report it. Every other problem
        // goes to commonListener.error, and the method returns without starting anything.
        if(commonListener == null){

            throw new IllegalStateException("Common Listener can't be null");
        }

        if(userCommonModel == null){
            commonListener.error("UserCommon model null");
            return;
        }


        // All eight values are required. A site id of -1 counts as unset, and an empty string
        // still passes these null checks.
        if(userCommonModel.getContext() == null || userCommonModel.getLoginUrl() == null || userCommonModel.getRegistrationUrl() == null
        || userCommonModel.getSiteId() == -1 || userCommonModel.getLanguage() == null || userCommonModel.getPartnerSharedKey() == null
        || userCommonModel.getUserCommonType() == null || userCommonModel.getSessionId() == null){

            commonListener.error("Set All necessary fields for open login page");
            return;
        }

        // The Intent below carries no extras, so these singleton settings are the only
        // configuration this method hands on.
        ConfigurationUtils.getInstance().setLoginScreenUrl(userCommonModel.getLoginUrl());
        ConfigurationUtils.getInstance().setRegistrationScreenUrl(userCommonModel.getRegistrationUrl());
        ConfigurationUtils.getInstance().setLanguage(userCommonModel.getLanguage());
        ConfigurationUtils.getInstance().setPartnerRegistrationKey(userCommonModel.getPartnerSharedKey());
        ConfigurationUtils.getInstance().setSiteId(userCommonModel.getSiteId());
        ConfigurationUtils.getInstance().setUserCommonType(userCommonModel.getUserCommonType());
        ConfigurationUtils.getInstance().setSessionId(userCommonModel.getSessionId());
        ConfigurationUtils.getInstance().setFinishLoginActivity(userCommonModel.isFinishLoginActivity());
        Intent intent = new Intent(userCommonModel.getContext(), LoginActivity.class);
        userCommonModel.getContext().startActivity(intent);
    }

    /**
     * Runs the same checks and the same ConfigurationUtils setup as openLoginPage, but starts
     * RegistrationActivity instead.
     */
    public void openRegistrationPage(){

        if(commonListener == null){

            throw new IllegalStateException("Common Listener can't be null");
        }

        if(userCommonModel == null){
            commonListener.error("UserCommon model null");
            return;
        }


        if(userCommonModel.getContext() == null || userCommonModel.getLoginUrl() == null || userCommonModel.getRegistrationUrl() == null
                || userCommonModel.getSiteId() == -1 || userCommonModel.getLanguage() == null || userCommonModel.getPartnerSharedKey() == null
                || userCommonModel.getUserCommonType() == null || userCommonModel.getSessionId() == null){

            commonListener.error("Set All necessary fields for open login page");
            return;
        }

        ConfigurationUtils.getInstance().setLoginScreenUrl(userCommonModel.getLoginUrl());
        ConfigurationUtils.getInstance().setRegistrationScreenUrl(userCommonModel.getRegistrationUrl());
        ConfigurationUtils.getInstance().setLanguage(userCommonModel.getLanguage());
        ConfigurationUtils.getInstance().setPartnerRegistrationKey(userCommonModel.getPartnerSharedKey());
        ConfigurationUtils.getInstance().setSiteId(userCommonModel.getSiteId());
        ConfigurationUtils.getInstance().setUserCommonType(userCommonModel.getUserCommonType());
        ConfigurationUtils.getInstance().setSessionId(userCommonModel.getSessionId());
        ConfigurationUtils.getInstance().setFinishLoginActivity(userCommonModel.isFinishLoginActivity());
        Intent intent = new Intent(userCommonModel.getContext(), RegistrationActivity.class);
        userCommonModel.getContext().startActivity(intent);
    }

    public void autoLoginWithoutFingerPrint(Activity activity, FingerprintAuthenticator.OnFingerprintAuthenticationListener fingerprintAuthenticationListener){

        if(commonListener == null){

            throw new IllegalStateException("Common Listener can't be null");
        }

        if(userCommonModel == null){
            commonListener.error("UserCommon model null");
            return;
        }

        // Only site id, language and type are required here, because no screen is opened.
        if(userCommonModel.getSiteId() == -1 || userCommonModel.getLanguage() == null
                || userCommonModel.getUserCommonType() == null ){

            commonListener.error("Set All necessary fields for open login page");
            return;
        }

        ConfigurationUtils.getInstance().setUserCommonType(userCommonModel.getUserCommonType());

        ConfigurationUtils.getInstance().setSiteId(userCommonModel.getSiteId());

        JsonObject params = new JsonObject();
        // Reads the JWE token stored under "token" for the model's type and sends it with the
        // LOGIN_ENCRYPTED command.
        params.addProperty("jwe_token", PreferenceUtil.readFromPref(activity, "token" , userCommonModel.getUserCommonType()));
        JweTokenPacket packet = new JweTokenPacket(JweTokenPacket.LoginCommand.LOGIN_ENCRYPTED);
        packet.setParams(params);

        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {

                Log.d("responseJWE" , "code: " + response.getCode());

                // A normal reply with a nonzero code does nothing. Stored tokens are kept and
                // hideLoader is not called.
                if (response.getCode() == 0){

                    // The untyped JsonObject payload is turned back into a string and parsed into
                    // LoginResponse with Gson.
                    LoginResponse loginResponse = new Gson().fromJson(response.getData().toString(), LoginResponse.class);

                    if(response.getCode() == 0){

                        UserInformation.getInstance().setAutoToken(loginResponse.getAuthToken());
                        // The auth token is kept both in memory and under "authToken" in
                        // preferences. isUserLogeIn checks the preference copy.
                        PreferenceUtil.writeInSharedPref(activity ,"authToken" , loginResponse.getAuthToken());

                        getUserProfileInformation(loginResponse.getAuthToken(),fingerprintAuthenticationListener);
                    }
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                // On a socket error, both tokens and the auto-login flag are cleared on the UI
                // thread, so a later isAutoLoginEnabled returns false.
                activity.runOnUiThread(() -> {
                    // Clear the stored tokens and the auto-login flag
                    PreferenceUtil.writeInSharedPref(activity,"token","");
                    PreferenceUtil.writeInSharedPref(activity,"authToken","");
                    PreferenceUtil.writeInSharedPref(activity, "auto_login_enable", false);
                    if(commonListener != null){

                        commonListener.hideLoader();
                    }
                });
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                // A backend error gets the same cleanup as a socket error.
                activity.runOnUiThread(() -> {
                    // Clear the stored tokens and the auto-login flag
                    PreferenceUtil.writeInSharedPref(activity,"token","");
                    PreferenceUtil.writeInSharedPref(activity,"authToken","");
                    PreferenceUtil.writeInSharedPref(activity, "auto_login_enable", false);
                    if(commonListener != null){

                        commonListener.hideLoader();
                    }
                });
            }
        });
    }

    /**
     * Registers a one-shot listener before asking for the update, so the first reply is caught.
     * autToken is only passed on to autoLoginResponse.
     */
    final void getUserProfileInformation(final String autToken, final FingerprintAuthenticator.OnFingerprintAuthenticationListener fingerprintAuthenticationListener) {

        UserInformation.getInstance().setUserFirstCallListener(new UserFirstCallListener() {
            @Override
            public void firstCall() {
                // The listener removes itself first, so later profile updates do not run this
                // login follow-up again.
                UserInformation.getInstance().setUserFirstCallListener(null);
                commonListener.hideLoader();

                if(openFingerprint){
                    FingerprintAuthenticator fingerprintAuthenticator = new FingerprintAuthenticator(userCommonModel.getContext());
                    if(fingerprintAuthenticator.isFingerprintEnabled()){

                        // The model's context is cast to FragmentActivity, so fingerprint prompts
                        // need that kind of context, or a ClassCastException is thrown.
                        fingerprintAuthenticator.authenticate((FragmentActivity) userCommonModel.getContext(), fingerprintAuthenticationListener);
                    }else {

                        openFingerprint = false;
                    }

                }
                // Reports openFingerprint, which is false here whenever fingerprint was not
                // enabled. The listener can tell from it whether authentication was started.
                commonListener.autoLoginResponse(autToken,openFingerprint);
            }
        });
        UserInformation.getInstance().getAndUpdateUserInformation();
    }

    public void openFingerPrint(Activity activity, FingerprintAuthenticator.OnFingerprintAuthenticationListener fingerprintAuthenticationListener){
        // The flag is set before login starts, so firstCall sees it once the profile has loaded.
        openFingerprint = true;
        autoLoginWithoutFingerPrint(activity, fingerprintAuthenticationListener);
    }

    /**
     * Logged in means a non-empty "authToken" is stored for the type. The empty string written on
     * logout or failure counts as logged out.
     */
    public static boolean isUserLogeIn(Activity activity, UserCommonType type){

        Log.d("isUserLogin" , ""+!TextUtils.isEmpty(PreferenceUtil.readFromPref(activity,"authToken" ,type)));
        return !TextUtils.isEmpty(PreferenceUtil.readFromPref(activity,"authToken" ,type));
    }

    public static boolean isAutoLoginEnabled(Activity activity, UserCommonType type) {

        boolean autoLoginEnable = PreferenceUtil.readBooleanFromPref(activity, "auto_login_enable", type);
        if( autoLoginEnable){

            return true;
        }
        // When the flag is off, the type is set in ConfigurationUtils and both tokens are wiped,
        // so a following isUserLogeIn returns false.
        ConfigurationUtils.getInstance().setUserCommonType(type);

        PreferenceUtil.writeInSharedPref(activity,"authToken" , "");
        PreferenceUtil.writeInSharedPref(activity,"token","");
        return false;
    }

    /**
     * Static, and it uses the shared socket, so it needs no manager instance. The local cleanup
     * also runs when the socket request itself fails.
     */
    public static void logOut(Activity activity, LogoutListnener logoutListnener){

        LogoutPacket logoutPacket = new LogoutPacket();
        logoutPacket.setParams(new Logout());

        SwarmSocket.getInstance().send(logoutPacket, new OnEventListener<ResponsePacket<JSONObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JSONObject> packet) {

                // Success requires code 0 with null data. A code-0 reply that carries data changes
                // nothing and does not call the listener.
                if(packet.getCode() == 0 && packet.getData() == null){
                    PreferenceUtil.writeInSharedPref(activity, "token" ,"");
                    PreferenceUtil.writeInSharedPref(activity,"authToken" ,"");
                    PreferenceUtil.writeInSharedPref(activity, "auto_login_enable",false);
                    if(logoutListnener != null)
                        logoutListnener.logout();
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {
                // On a socket error, local credentials are still cleared and logout() is still
                // called, so the app logs out even without a server reply. Unlike auto login,
                // these writes are not posted to the UI thread.
                PreferenceUtil.writeInSharedPref(activity, "token" ,"");
                PreferenceUtil.writeInSharedPref(activity,"authToken" ,"");
                PreferenceUtil.writeInSharedPref(activity, "auto_login_enable",false);

                if(logoutListnener != null)
                    logoutListnener.logout();
            }
        });
    }
}
