/*
 * Runs a chain of callbacks: doLogin fetches the app config, onConfigLoaded chooses between the
 * update flow, the old-app warning and connectToSwarm, and the session reply then starts autoLogin
 * or restoreLogin on the UI thread. The static sessionId is shared by every instance and cleared
 * at each connect, so a login or registration page built before the reply gets a null id. Outcomes
 * go to the host through ICasinoLoginWatcher. The user module answers through the CommonListener
 * methods, which fill the DataController user and may start CasinoGameActivity.
 */
package com.renbevia.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.b.betcobasemodule.locale.BetCoLocaleActivity;
import com.renbevia.CasinoGameActivity;
import com.renbevia.R;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.appconfigmanager.obtainAppConfig.AppConfigUpdateController;
import com.renbevia.appconfigmanager.obtainAppConfig.IAppConfigUpdateView;
import com.renbevia.base.OnCommunicationChangeListener;
import com.renbevia.casino.BuildConfig;
import com.renbevia.common.CommonListener;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonModel;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.registration.fingerprint.FingerprintAuthenticator;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.config.ConfigUtil;
import com.renbevia.controllers.data.DataController;
import com.renbevia.models.User;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.packet.Packet;
import com.renbevia.network.network.swarm.model.session.RequestSession;
import com.renbevia.network.network.swarm.model.session.Session;
import com.renbevia.network.network.swarm.model.session.SessionPacket;
import com.renbevia.update.AppUpdateManager;
import com.renbevia.update.exceptions.CasinoUpdateAppException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start of the casino: loads the config, checks for a newer app version and an old app still
 * installed, opens the swarm session, signs the player in again from a stored token, opens the
 * login and registration screens, and opens the lobby for a signed-in player.
 */
public class CasinoLoginManager<T extends Activity & ICasinoSetSiteId> implements CommonListener {

    private static final String TAG = CasinoLoginManager.class.getSimpleName();
    /**
     * Used when config has no source, an empty one, or reading it throws.
     */
    private static final String DEFAULT_SOURCE = "4";

    /** The swarm session of this process; null until request_session has answered. */
    private static String sessionId;

    /**
     * Both an Activity and an ICasinoSetSiteId: the Context for every call, the target of
     * UI-thread posts and activity starts, and the screen told when config loads.
     */
    private final T activity;
    private final ICasinoLoginWatcher watcher;
    /**
     * doLogin overwrites this, and loginResponse reads it later to decide whether to open the
     * lobby.
     */
    @LoginFrom
    private int from = LoginFrom.WELCOME;
    /** The auth token of an auto-login that waits for the fingerprint prompt. */
    private String fingerprintToken;

    public CasinoLoginManager(T activity, ICasinoLoginWatcher watcher) {
        this.activity = activity;
        this.watcher = watcher;
    }

    /**
     * From the welcome screen (1): config, update and old-app checks, swarm session, then
     * auto-login. From the lobby (2): the login screen.
     */
    public void doLogin(@LoginFrom int from) {
        // Stored first, because loginResponse arrives later and reads it.
        this.from = from;
        // This branch skips the config request, so connectToSwarm reads whatever ConfigUtil
        // already holds; a read failure ends in onCasinoLoginFailed.
        if (from == LoginFrom.CASINO) {
            // With no session yet, the login page waits for the session reply; connecting with
            // autoLogin false may first restore a stored login.
            if (sessionId == null) {
                connectToSwarm(false, this::openLoginPage);
            } else {
                openLoginPage();
            }
            return;
        }
        new AppConfigUpdateController(new IAppConfigUpdateView() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void prepareForAppConfigRequest() {
            }

            @Override
            public void handleAppConfigResult(int responseCode) {
                // Only the result code is used, so prepareForAppConfigRequest above does nothing.
                onConfigLoaded(responseCode);
            }
        }).updateAppConfig(activity.getString(R.string.config_host), activity.getString(R.string.config_path));
    }

    private void onConfigLoaded(int responseCode) {
        // 0 means the config loaded; 1 shows the no-internet message and any other code reports
        // failure, both after hiding the loader.
        if (responseCode != 0) {
            hideLoader();
            if (responseCode == 1) {
                watcher.showNoInternetMessage();
            } else {
                watcher.onCasinoLoginFailed();
            }
            return;
        }
        // Called as soon as config is in, before the update and old-app checks that may stop the
        // chain.
        activity.setSiteId();
        // An update stops the chain here: no session is opened and no auto-login runs.
        if (isNewerVersion()) {
            hideLoader();
            startUpdate();
            return;
        }
        // The old-app warning also stops the chain before any session is opened.
        if (isOldAppInstalled()) {
            watcher.oldAppWasDetected();
            return;
        }
        connectToSwarm(true, null);
    }

    private boolean isNewerVersion() {
        try {
            // Config " 120 " is trimmed and parsed, so against VERSION_CODE 118 this gives true; a
            // JSONException or a value that doesn't parse gives false.
            return Integer.parseInt(ConfigUtil.get("versionCode").trim()) > BuildConfig.VERSION_CODE;
        } catch (JSONException | NumberFormatException e) {
            return false;
        }
    }

    private void startUpdate() {
        try {
            // The instance is only constructed, not kept; a config read error or
            // CasinoUpdateAppException reports login failure instead.
            new AppUpdateManager<>(activity,
                    ConfigUtil.get("apk_path_base_url"),
                    ConfigUtil.get("file_path_base_url"),
                    ConfigUtil.get("swarm_websocket_url"));
        } catch (JSONException | CasinoUpdateAppException e) {
            Log.d(TAG, "update not started: " + e.getMessage());
            watcher.onCasinoLoginFailed();
        }
    }

    private boolean isOldAppInstalled() {
        String oldPackage;
        try {
            oldPackage = ConfigUtil.get("old_package_name");
        } catch (JSONException e) {
            return false;
        }
        // No configured old package means there is nothing to look for.
        if (oldPackage == null || oldPackage.isEmpty()) {
            return false;
        }
        try {
            // getPackageInfo returns only if that package is installed; NameNotFoundException
            // means it is not.
            activity.getPackageManager().getPackageInfo(oldPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the swarm socket and a new session. With autoLogin the player is signed in again from
     * the stored token; otherwise a signed-in player's login is restored on the new session.
     */
    public void connectToSwarm(boolean autoLogin) {
        connectToSwarm(autoLogin, null);
    }

    /**
     * afterSession runs on the UI thread after the auto-login or restore step; on a session error
     * it never runs.
     */
    private void connectToSwarm(boolean autoLogin, Runnable afterSession) {
        String swarmUrl;
        int siteId;
        try {
            swarmUrl = ConfigUtil.get("swarm_websocket_url");
            // site_id must parse as an int; on failure the method ends before the socket is
            // touched.
            siteId = Integer.parseInt(ConfigUtil.get("site_id"));
        } catch (JSONException | NumberFormatException e) {
            hideLoader();
            watcher.onCasinoLoginFailed();
            return;
        }
        // Cleared first so nothing uses the old session's id while the new one is pending.
        sessionId = null;
        SwarmSocket.getInstance().setUrl(swarmUrl);
        SwarmSocket.getInstance().connect();
        SessionPacket sessionPacket = new SessionPacket();
        sessionPacket.setParams(new RequestSession(siteId, getLanguage(), getSource()));
        SwarmSocket.getInstance().sendOnOpen(sessionPacket, new OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Session> packet) {
                // A reply without data leaves sessionId null, yet the follow-up steps below still
                // run.
                sessionId = packet.getData() != null ? packet.getData().getSid() : null;
                // Posted to the UI thread because these steps open screens and hide the loader.
                activity.runOnUiThread(() -> {
                    if (autoLogin) {
                        autoLogin();
                    } else if (UserCommonManager.isUserLogeIn(activity, UserCommonType.Casino)) {
                        restoreLogin();
                    }
                    if (afterSession != null) {
                        afterSession.run();
                    }
                });
            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {
                // On a session error afterSession is skipped, so a login page waiting on it does
                // not open.
                activity.runOnUiThread(() -> {
                    hideLoader();
                    watcher.onCasinoLoginFailed();
                });
            }
        });
    }

    private void autoLogin() {
        // With auto-login off, the welcome flow ends by hiding the loader and waits for the user.
        if (UserCommonManager.isAutoLoginEnabled(activity, UserCommonType.Casino)) {
            // with a fingerprint enrolled the prompt follows; otherwise this is the plain auto-login
            userCommonManager().openFingerPrint(activity, new FingerprintAuthenticator.OnFingerprintAuthenticationListener() {
                @Override
                public void onAuthenticated() {
                    // Sends the token kept when the module asked for a fingerprint;
                    // openFingerprint false makes autoLoginResponse go straight on to
                    // loginResponse.
                    autoLoginResponse(fingerprintToken, false);
                }

                @Override
                public void onAuthenticationErrorCountReached() {
                }

                @Override
                public void onAuthenticationCanceled() {
                }
            });
        } else {
            hideLoader();
        }
    }

    /** Signs the new session in with the stored auth token of the signed-in player. */
    private void restoreLogin() {
        // Reads the id and token written into the shared user by the last loginResponse.
        User user = DataController.getInstance().getUser();
        JsonObject params = new JsonObject();
        params.addProperty("auth_token", user.getUserAuthToken());
        params.addProperty("user_id", user.getUserId());
        Packet<JsonObject> packet = new Packet<>(Command.RESTORE_LOGIN);
        packet.setParams(params);
        // Only the success callback is overridden; it refreshes the stored user information.
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                UserInformation.getInstance().getAndUpdateUserInformation();
            }
        });
    }

    public void openLoginPage() {
        // Built fresh on each call, so it carries the sessionId current at this moment.
        UserCommonManager manager = userCommonManager();
        if (manager != null) {
            manager.openLoginPage();
        }
    }

    public void openRegistrationPage() {
        UserCommonManager manager = userCommonManager();
        if (manager != null) {
            manager.openRegistrationPage();
        }
    }

    private UserCommonManager userCommonManager() {
        // Each call builds a new model and manager from the current language, session id and
        // partner key.
        UserCommonModel model = new UserCommonModel()
                .setContext(activity)
                .setLanguage(getLanguage())
                .setUserCommonType(UserCommonType.Casino)
                .setSessionId(sessionId)
                .setPartnerSharedKey(getPartnerSharedKey())
                .setFinishLoginActivity(true);
        try {
            // The chain stops at the first read that fails, so later fields such as
            // registration_url stay unset; the manager is still built and the problem only logged.
            model.setSiteId(Integer.parseInt(ConfigUtil.get("site_id")))
                    .setLoginUrl(ConfigUtil.get("login_url"))
                    .setRegistrationUrl(ConfigUtil.get("registration_url"));
        } catch (JSONException | NumberFormatException e) {
            Log.d(TAG, "config incomplete: " + e.getMessage());
        }
        return new UserCommonManager(model, this);
    }

    private String getLanguage() {
        if (activity instanceof BetCoLocaleActivity) {
            return ((BetCoLocaleActivity) activity).getSwarmLocale();
        }
        // Falls back to "eng" when the activity is not a BetCoLocaleActivity.
        return "eng";
    }

    private String getSource() {
        try {
            String source = ConfigUtil.get("source");
            // A configured non-empty source is used as is; null, empty or a read error gives
            // DEFAULT_SOURCE.
            return source == null || source.isEmpty() ? DEFAULT_SOURCE : source;
        } catch (JSONException e) {
            return DEFAULT_SOURCE;
        }
    }

    /** The partner's registration key, config main.partnerSharedKey; empty when not set. */
    private String getPartnerSharedKey() {
        JSONObject main = ConfigParser.getInstance().getJsonByKey("main");
        return main == null ? "" : main.optString("partnerSharedKey", "");
    }

    // ---- CommonListener: answers of the user module ----

    @Override
    public void error(String message) {
        // Any module error ends the attempt like a swarm failure: loader hidden, watcher told.
        Log.d(TAG, "user module: " + message);
        hideLoader();
        watcher.onCasinoLoginFailed();
    }

    @Override
    public void hideLoader() {
        // Does nothing unless the activity implements OnCommunicationChangeListener.
        if (activity instanceof OnCommunicationChangeListener) {
            ((OnCommunicationChangeListener) activity).hideLoader();
        }
    }

    @Override
    public void autoLoginResponse(String authToken, boolean openFingerprint) {
        // With openFingerprint true the token is only kept; the login completes when
        // onAuthenticated fires.
        if (openFingerprint) {
            fingerprintToken = authToken;
            return;
        }
        JsonObject profile = UserInformation.getInstance().getUserInformationJson();
        // The id comes from the cached profile's "id", or 0 when the profile or key is absent.
        long userId = profile != null && profile.has("id") ? profile.get("id").getAsLong() : 0L;
        loginResponse(userId, authToken);
    }

    /**
     * A successful login: the player's data goes into the lobby's user; from the welcome screen
     * the lobby is opened with it.
     */
    @Override
    public void loginResponse(long userId, String authToken) {
        // A null profile leaves name, balances and currency null and verified false, yet the login
        // still completes.
        JsonObject profile = UserInformation.getInstance().getUserInformationJson();
        String name = text(profile, "username");
        // Config haveMainBalance "true" picks balance; anything else or a read error picks
        // casino_balance.
        String balance = text(profile, useMainBalance() ? "balance" : "casino_balance");
        String bonus = text(profile, "bonus_balance");
        String currency = text(profile, "currency");
        // Counts as verified only when is_verified is present, not JSON null, and true.
        boolean verified = profile != null && profile.has("is_verified") && !profile.get("is_verified").isJsonNull()
                && profile.get("is_verified").getAsBoolean();

        // Fills the shared user in place, so restoreLogin later reads this id and token.
        User user = DataController.getInstance().getUser();
        user.setUserId(userId);
        user.setUserName(name);
        user.setUserAuthToken(authToken);
        user.setUserBalance(balance);
        user.setUserBonusBalance(bonus);
        user.setUserCurrency(currency);
        user.setVerified(verified);

        hideLoader();
        // Only a welcome-screen login opens the lobby, passing the same values as extras with the
        // id as text.
        if (from == LoginFrom.WELCOME) {
            Intent intent = new Intent(activity, CasinoGameActivity.class)
                    .putExtra("USER_ID", String.valueOf(userId))
                    .putExtra("USER_NAME", name)
                    .putExtra("USER_TOKEN", authToken)
                    .putExtra("USER_BALANCE", balance)
                    .putExtra("USER_BONUS_BALANCE", bonus)
                    .putExtra("USER_CURRENCY", currency)
                    .putExtra("USER_VERIFY", verified);
            activity.startActivity(intent);
        }
        // Called for both origins, after the lobby is started where it applies.
        watcher.onLoginSuccess();
    }

    private static boolean useMainBalance() {
        try {
            return Boolean.parseBoolean(ConfigUtil.get("haveMainBalance"));
        } catch (JSONException e) {
            return false;
        }
    }

    private static String text(JsonObject json, String key) {
        if (json == null || !json.has(key)) {
            return null;
        }
        JsonElement value = json.get(key);
        // Absent key, null object or JSON null give null; a number becomes text, so 12.5 gives
        // "12.5".
        return value.isJsonNull() ? null : value.getAsString();
    }
}
