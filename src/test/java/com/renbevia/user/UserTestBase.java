/*
 * Static helpers shared by the user tests, built on StubTestBase's waitFor and stub. Screens move
 * forward through each activity's Robolectric shadow: peekNextStartedActivity only looks at the
 * queue of started Intents, while getNextStartedActivity removes the head, so a wait that peeks
 * must come before the step that takes the Intent. Form helpers find fields by tag inside
 * pages_container, the dialog helpers read ShadowDialog's latest dialog, and user() reads the
 * stub's own record of an account so that tests can compare the app's screens with the server's
 * state.
 */
package com.renbevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renbevia.StubTestBase;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts the launcher and the user screens the way the program opens them. */
public abstract class UserTestBase extends StubTestBase {

    /**
     * Builds the welcome activity through setup (create, start, resume) and returns only once
     * ConfigParser holds a "main" entry, so later steps start from a loaded config.
     */
    protected static WelcomeViewCasinoActivity launch() {
        WelcomeViewCasinoActivity launcher = Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().get();
        waitFor("config", () -> ConfigParser.getInstance().getJsonByKey("main") != null);
        return launcher;
    }

    /** Taps the control until the screen opens (the tap is refused until the swarm session is there). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Activity from, Runnable tap, Class<T> type) {
        // Each poll taps only while nothing has started yet, so a tap that works is not repeated
        // and no second copy of the screen is queued. The check after the tap lets the wait end on
        // the same poll.
        waitFor(type.getSimpleName(), () -> {
            if (shadowOf(from).peekNextStartedActivity() == null) {
                tap.run();
            }
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return started(from, type);
    }

    /**
     * Takes and removes the next started Intent and fails unless it names exactly the requested
     * class. It then builds that activity from the Intent through setup and visible, so its views
     * can be found and clicked.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The next Activity the screen starts, once it has started one. */
    protected static Intent awaitStarted(Activity from, Class<?> type) {
        // Unlike started(), this returns only the Intent and never builds the activity, which lets
        // a test check a lobby start without running the lobby.
        waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static LoginActivity openLogin(WelcomeViewCasinoActivity launcher) {
        LoginActivity login = open(launcher, launcher::signInClick, LoginActivity.class);
        // The login form is filled into pages_container after the activity is created, so its
        // fields are looked up only once that container has a child.
        waitForForm(login);
        return login;
    }

    protected static void waitForForm(Activity activity) {
        ViewGroup pages = activity.findViewById(R.id.pages_container);
        waitFor("form", () -> pages.getChildCount() > 0);
    }

    protected static EditText field(Activity activity, String key) {
        // Fields are found by their tag, the form key such as "username", inside pages_container.
        // A tagged view that is not an EditText fails the cast.
        View view = activity.findViewById(R.id.pages_container).findViewWithTag(key);
        assertNotNull("no field " + key, view);
        return (EditText) view;
    }

    protected static void type(Activity activity, String key, String text) {
        field(activity, key).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Signs in on the login screen with the user's current password. */
    protected static void signIn(LoginActivity login, String username) {
        // The password is read from the stub's record at call time, so a password changed on the
        // stub is followed.
        type(login, "username", username);
        type(login, "password", user(username).get("password").getAsString());
        click(login, R.id.sign_in_button);
    }

    protected static JsonObject user(String username) {
        return stub.findUser("username", username);
    }

    /** Waits for the dialog showing the message, then closes it. */
    protected static void awaitDialog(String message) {
        // The whole message must match. After the wait, the latest dialog's btn_positive is
        // clicked to close it.
        waitFor("dialog " + message, () -> message.equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog, when it is no longer showing, or when it has no
        // txt_msg view, so callers can poll it until a message appears.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(R.id.txt_msg);
        return message == null ? null : message.getText().toString();
    }

    /** The first view of the type under the root, or null. */
    protected static <V extends View> V find(View root, Class<V> type) {
        // Pre-order and depth-first: the root itself is checked first, and isInstance means
        // subclasses of the type match too.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
