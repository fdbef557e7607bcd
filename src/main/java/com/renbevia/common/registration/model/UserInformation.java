/*
 * A single shared holder, created lazily, for the signed-in user's token and latest profile
 * object. The profile subscription stores the JSON on whatever thread the socket callback runs on,
 * then posts userInformationUpdated to the main looper. The listener setters and notifyBalances
 * read the same fields. A balance or bonus listener set after a profile has arrived is sent the
 * current balances through a posted call.
 */
package com.renbevia.common.registration.model;

import android.os.Handler;
import android.os.Looper;

import com.renbevia.common.BalanceUpdateListener;
import com.renbevia.common.BonusBalanceUpdateListener;
import com.renbevia.common.profile.listeners.UserFirstCallListener;
import com.renbevia.common.utils.swarmPacket.ProfileDetailsPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The signed-in user: the auth token and the profile JSON kept up to date by the swarm "get"
 * subscription. Every profile message replaces the stored JSON first and then tells the listeners
 * on the main thread: the first-call listener, the balance listeners and the balance callback.
 */
public class UserInformation {

    /**
     * Created in the synchronized getInstance, and the one object shared by every caller.
     */
    private static UserInformation instance;

    /**
     * The login screen sets this from the login answer's auth token; this class only stores and
     * returns it.
     */
    private String autoToken;
    /**
     * Holds the first element of the latest profile array. It stays null until a message arrives
     * or setUserInformationJson sets it.
     */
    private JsonObject userInformationJson;
    private UserFirstCallListener userFirstCallListener;
    private BalanceUpdateListener balanceUpdateListener;
    private BonusBalanceUpdateListener bonusBalanceUpdateListener;
    private UpdateUserBalance updateUserBalance;

    public static synchronized UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    private UserInformation() {
    }

    public String getAutoToken() {
        return autoToken;
    }

    public void setAutoToken(String autoToken) {
        this.autoToken = autoToken;
    }

    public JsonObject getUserInformationJson() {
        return userInformationJson;
    }

    public void setUserInformationJson(JsonObject userInformationJson) {
        this.userInformationJson = userInformationJson;
    }

    /**
     * Called on the next profile message; null stops it.
     */
    public void setUserFirstCallListener(UserFirstCallListener userFirstCallListener) {
        this.userFirstCallListener = userFirstCallListener;
    }

    /**
     * A profile already loaded is reported to the new listener at once.
     */
    public void setBalanceUpdate(BalanceUpdateListener balanceUpdateListener) {
        this.balanceUpdateListener = balanceUpdateListener;
        if (userInformationJson != null) {
            // The call is posted rather than run inline, so the balances reach the listener on the
            // main thread after this setter returns. notifyBalances also tells any bonus listener
            // already set.
            onMainThread(this::notifyBalances);
        }
    }

    public void setBonusBalanceUpdateListener(BonusBalanceUpdateListener bonusBalanceUpdateListener) {
        this.bonusBalanceUpdateListener = bonusBalanceUpdateListener;
        if (userInformationJson != null) {
            onMainThread(this::notifyBalances);
        }
    }

    public void setUpdateUserBalance(UpdateUserBalance updateUserBalance) {
        this.updateUserBalance = updateUserBalance;
    }

    /**
     * Subscribes to the user's profile. The listener stays registered, so the later messages of
     * the subscription update the stored JSON too.
     */
    public void getAndUpdateUserInformation() {
        JsonObject params = new JsonObject();
        params.addProperty("source", "user");
        JsonObject what = new JsonObject();
        what.add("profile", new JsonArray());
        params.add("what", what);
        params.addProperty("subscribe", true);

        ProfileDetailsPacket packet = new ProfileDetailsPacket();
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>(false) {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                // A reply with a non-zero code, null data or no "data" key is dropped, and the
                // stored profile stays as it was.
                if (response.getCode() != 0 || response.getData() == null || !response.getData().has("data")) {
                    return;
                }
                JsonElement profile = response.getData().getAsJsonObject("data").get("profile");
                // The profile must be a non-empty array at data.profile. A missing key, a
                // non-array or an empty array also leaves the stored profile unchanged.
                if (profile == null || !profile.isJsonArray() || profile.getAsJsonArray().size() == 0) {
                    return;
                }
                // Only element 0 is kept. It is stored before the post, so every listener reads
                // the new JSON.
                userInformationJson = profile.getAsJsonArray().get(0).getAsJsonObject();
                onMainThread(UserInformation.this::userInformationUpdated);
            }
        });
    }

    private void userInformationUpdated() {
        // This guards against setUserInformationJson(null) being called between the post and this
        // run.
        if (userInformationJson == null) {
            return;
        }
        if (userFirstCallListener != null) {
            userFirstCallListener.firstCall();
        }
        notifyBalances();
        if (updateUserBalance != null) {
            updateUserBalance.updateBalance();
        }
    }

    private void notifyBalances() {
        // The field is read once into a local, so both listeners see the same object even if it is
        // replaced meanwhile.
        JsonObject json = userInformationJson;
        if (json == null) {
            return;
        }
        if (balanceUpdateListener != null) {
            // A missing or JSON-null balance arrives as an empty string, never null. For example,
            // {"balance": 12.5} gives "12.5" and "".
            balanceUpdateListener.balanceUpdate(value(json, "balance"), value(json, "casino_balance"));
        }
        // Unlike the balances, the bonus listener is skipped entirely when bonus_balance is absent
        // or null. getAsDouble needs a number or a numeric string.
        if (bonusBalanceUpdateListener != null && json.has("bonus_balance") && !json.get("bonus_balance").isJsonNull()) {
            bonusBalanceUpdateListener.updateBonusBalance(json.get("bonus_balance").getAsDouble());
        }
    }

    private static void onMainThread(Runnable runnable) {
        // A new main-looper Handler is made each time. Posted runnables run in the order they were
        // posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String value(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /**
     * Told after each profile message, on the main thread.
     */
    public interface UpdateUserBalance {
        void updateBalance();
    }
}
