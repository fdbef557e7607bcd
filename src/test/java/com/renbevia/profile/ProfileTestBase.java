/*
 * Helpers for profile page tests. newUser clones the demo user into the stub with a unique id,
 * name and email. signIn fetches the config over HTTP, opens the swarm socket, requests a session,
 * logs in and then loads the user JSON. open starts a page from its deep link, and the other
 * helpers wait for text or dialogs in the view tree and tap confirm buttons. Tests call newUser,
 * then signIn, then open, so the ConfigParser and UserInformation singletons are filled before any
 * page starts.
 */
package com.renbevia.profile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renbevia.StubTestBase;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.authentication.login.LoginPacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.session.RequestSession;
import com.renbevia.network.network.swarm.model.session.SessionPacket;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Signs a fresh stand-in user in over the app's swarm socket, as the lobby has done before its account panel opens a page. */
public abstract class ProfileTestBase extends StubTestBase {
    /**
     * Shared by every newUser call in the JVM, so users made in one run differ even when their
     * time parts match.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    /** A new stand-in user, a copy of the demo user, so tests that change a user don't meet. */
    protected static JsonObject newUser() {
        JsonObject user = stub.findUser("username", "demo").deepCopy();
        // The counter is added to nanoTime mod 100000 times 10; counter 3 with a nanoTime ending
        // in 12345 gives 3 + 123450 = 123453.
        int n = NEXT.incrementAndGet() + (int) (System.nanoTime() % 100000) * 10;
        // The same n drives the id (5000 + n), the username and the email, so all three stay
        // unique together.
        user.addProperty("id", 5000 + n);
        user.addProperty("username", "profile" + n);
        user.addProperty("email", "profile" + n + "@casino.local");
        user.addProperty("password", "secret123");
        // The stub keeps this same object, so the test sees every edit the stub makes to the user.
        stub.users.add(user);
        return user;
    }

    /** Loads the config and signs the user in; the user JSON is then loaded as after login. */
    protected static void signIn(String username, String password) throws Exception {
        // A blocking OkHttp call on the test thread reads the config from the stub's HTTP base.
        String config = new OkHttpClient().newCall(new Request.Builder().url(stub.base() + "/config.json").build())
                .execute().body().string();
        ConfigParser.getInstance().parse(config);
        SwarmSocket socket = SwarmSocket.getInstance();
        // The websocket URL comes from the config's end_point section, so parse must run first.
        socket.setUrl(ConfigParser.getInstance().getJsonByKey("end_point").getString("swarm_websocket_url"));
        socket.connect();
        SessionPacket session = new SessionPacket();
        session.setParams(new RequestSession(1, "eng", "4"));
        // A one-element counter shared with the listener: 1 after the session reply, 2 after the
        // login reply, -1 on any error.
        int[] done = {0};
        socket.send(session, listener(done));
        // An error sets -1, which this condition never accepts, so a refused session ends in the
        // wait's timeout.
        waitFor("session", () -> done[0] == 1);
        JsonObject params = new JsonObject();
        params.addProperty("username", username);
        params.addProperty("password", password);
        LoginPacket login = new LoginPacket();
        login.setParams(params);
        socket.send(login, listener(done));
        // Waits for any change from 1; 2 means the login was answered and -1 means an error.
        waitFor("login", () -> done[0] != 1);
        if (done[0] != 2) throw new AssertionError("login refused");
        // Clearing the cached user JSON first means the wait below can only pass on the profile
        // freshly loaded for this user.
        UserInformation.getInstance().setUserInformationJson(null);
        UserInformation.getInstance().getAndUpdateUserInformation();
        waitFor("profile", () -> UserInformation.getInstance().getUserInformationJson() != null);
    }

    /**
     * The same listener type serves both requests and writes into the array signIn passed in.
     */
    private static OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel> listener(int[] done) {
        return new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> packet) {
                done[0]++;
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                done[0] = -1;
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                done[0] = -1;
            }
        };
    }

    /** Opens the page the way the account panel does: an ACTION_VIEW of its deep link. */
    protected static <T extends Activity> T open(Class<T> type, String link) {
        // setup takes the activity to resumed and visible; idling the main looper then runs the
        // work the page posted to the main thread.
        T activity = Robolectric.buildActivity(type, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** The account page, shown and then left by its back button, as the user does before Settings. */
    protected static void visitAccountPage(JsonObject user) {
        // Waiting for the email shows that the account page has loaded the user before its back
        // button is tapped.
        ProfileActivity account = open(ProfileActivity.class, "app://profile");
        waitForText(account, text(user, "email"));
        account.findViewById(R.id.back_button).performClick();
    }

    /** The first shown view whose text contains the given text, or null. */
    protected static TextView findText(View root, String text) {
        // Only a shown TextView matches, so GONE views and anything under a hidden parent are
        // skipped; the test is containment, not equality.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        // Children are searched depth-first in order, so the first match in layout order is
        // returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void waitForText(Activity activity, String text) {
        waitFor("text " + text, () -> findText(activity.getWindow().getDecorView(), text) != null);
    }

    /** Waits for a dialog whose message contains the text, then taps its positive button. */
    protected static void confirmDialog(String message) {
        try {
            waitFor("dialog " + message, () -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && latestMessage().contains(message);
            });
        } catch (AssertionError e) {
            // On timeout the error is rethrown with the message actually shown, which tells a
            // wrong message apart from no dialog.
            throw new AssertionError(e.getMessage() + "; latest dialog: " + latestMessage());
        }
        // The button is looked up by the app's btn_positive id, so only dialogs built on that
        // layout can be confirmed.
        View positive = ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive);
        assertNotNull(positive);
        positive.performClick();
        // Idling runs the work the click posted before the caller checks results.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown; otherwise the latest dialog is expected to have a
        // txt_msg view.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    protected static String text(JsonObject user, String key) {
        // A missing key and a JSON null both give null, as for a user whose country_code is
        // JsonNull.
        return user.has(key) && !user.get(key).isJsonNull() ? user.get(key).getAsString() : null;
    }
}
