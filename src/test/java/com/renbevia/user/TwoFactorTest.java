/*
 * Robolectric tests that drive the sign-in and account screens against the in-process stub back
 * end and check two-factor behaviour: a code asked for after the password, the forced setup that
 * shows the secret, switching it on and off from the account page, and a presenter reply that
 * lacks details. Every test first calls launch() from UserTestBase. The screen tests then move
 * from screen to screen by taking the next started Intent from the previous activity's shadow and
 * building that activity. Expected codes, secrets and flags are read from the stub's user records
 * through user(), so the tests check both the app's screens and the server-side state.
 */
package com.renbevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.renbevia.CasinoGameActivity;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.common.twofactorauthenticator.TwoFactorAuthenticatorConfirmFromLoginActivity;
import com.renbevia.common.twofactorauthenticator.TwoFactorAuthenticatorLoginActivity;
import com.renbevia.common.twofactorauthenticator.TwoFactorAuthenticatorPasswordActivity;
import com.renbevia.common.twofactorauthenticator.TwoFactorAuthenticatorPresenter;
import com.renbevia.common.twofactorauthenticator.listener.TwoFactorAuthenticatorSwitchListener;
import com.renbevia.stub.StubServer;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Two-factor code at sign-in, the forced setup, and switching it from the password screen. */
public class TwoFactorTest extends UserTestBase {

    /**
     * Resource ids of the six single-character code boxes, in the order enterCode fills them; box
     * i receives character i of the code.
     */
    private static final int[] CODE_BOXES = {R.id.txt_code_1, R.id.txt_code_2, R.id.txt_code_3,
            R.id.txt_code_4, R.id.txt_code_5, R.id.txt_code_6};

    /**
     * Types one character into each box and taps verify. The code must have at least six
     * characters, or substring throws StringIndexOutOfBoundsException, and any characters after
     * the sixth are ignored; for "000000" every box gets "0".
     */
    private static void enterCode(Activity screen, String code) {
        for (int i = 0; i < 6; i++) {
            ((EditText) screen.findViewById(CODE_BOXES[i])).setText(code.substring(i, i + 1));
        }
        click(screen, R.id.btn_verify);
    }

    /**
     * A two-factor user is sent to the code screen after a correct password. A wrong code brings
     * an error dialog and leaves that screen usable, and the stored code then opens the lobby.
     */
    @Test
    public void codeIsAskedAfterPasswordWrongCodeIsRefused() {
        WelcomeViewCasinoActivity launcher = launch();
        LoginActivity login = openLogin(launcher);
        // The code screen is expected because the stub's login answers authentication_status 4
        // (CoreHandlers.TWO_FACTOR_REQUIRED) for a user whose record has
        // is_two_factor_authentication_enabled set to true.
        signIn(login, "secure");
        TwoFactorAuthenticatorLoginActivity twoFactor = startedWhenReady(login, TwoFactorAuthenticatorLoginActivity.class);
        // The test needs "000000" to differ from the account's code. awaitDialog also closes the
        // error so the second attempt can be typed.
        enterCode(twoFactor, "000000");
        awaitDialog("Wrong two-factor code");
        // The right code comes from the stub record; CoreHandlers strips two_factor_code from the
        // profile it sends, so the app never receives it this way.
        enterCode(twoFactor, user("secure").get("two_factor_code").getAsString());
        // The lobby start is looked for on the launcher, not on the code screen, and its USER_NAME
        // extra must name the signed-in account.
        assertEquals("secure", awaitStarted(launcher, CasinoGameActivity.class).getStringExtra("USER_NAME"));
    }

    /**
     * A user who must set up two-factor at sign-in gets the confirm screen, which shows the stub's
     * secret in txt_qr_code. A valid code opens the lobby and turns the flag on in the stub's
     * record.
     */
    @Test
    public void forcedSetupShowsQrAndSecretThenSignsIn() {
        WelcomeViewCasinoActivity launcher = launch();
        LoginActivity login = openLogin(launcher);
        signIn(login, "setup");
        TwoFactorAuthenticatorConfirmFromLoginActivity setup = startedWhenReady(login, TwoFactorAuthenticatorConfirmFromLoginActivity.class);
        assertEquals(user("setup").get("two_factor_secret").getAsString(),
                ((TextView) setup.findViewById(R.id.txt_qr_code)).getText().toString());
        enterCode(setup, user("setup").get("two_factor_code").getAsString());
        awaitStarted(launcher, CasinoGameActivity.class);
        // Checks the stub's own record, not the app's profile copy.
        assertTrue(user("setup").get("is_two_factor_authentication_enabled").getAsBoolean());
    }

    /** The account page's row opens the switch; on, off and on again, with one lobby throughout. */
    @Test
    public void enableDisableAndEnableAgainFromTheAccountPage() {
        WelcomeViewCasinoActivity launcher = launch();
        LoginActivity login = openLogin(launcher);
        signIn(login, "autodemo");
        // Consumes the lobby Intent, so later peeks at the launcher's queue see only starts made
        // after this point.
        awaitStarted(launcher, CasinoGameActivity.class);

        TwoFactorAuthenticatorPasswordActivity password = openSwitch();
        // Verify is tapped with nothing typed while two-factor is off, and the test expects this
        // to lead straight to the setup screen.
        click(password, R.id.btn_verify);
        TwoFactorAuthenticatorConfirmFromLoginActivity setup = startedWhenReady(password, TwoFactorAuthenticatorConfirmFromLoginActivity.class);
        enterCode(setup, user("autodemo").get("two_factor_code").getAsString());
        // Waits on the app's UserInformation singleton rather than the stub, and also on setup
        // finishing, so the asserts below run after the screen has closed itself.
        waitFor("enabled", () -> UserInformation.getInstance().getUserInformationJson()
                .get("is_two_factor_authentication_enabled").getAsBoolean() && setup.isFinishing());
        // Neither the launcher nor the finished setup screen may have started another activity;
        // enabling from the account page must go back to the existing lobby.
        assertNull("no second lobby", org.robolectric.Shadows.shadowOf(launcher).peekNextStartedActivity());
        assertNull("no second lobby", org.robolectric.Shadows.shadowOf(setup).peekNextStartedActivity());

        // Each round opens a fresh account page and password screen; the earlier ones are not
        // reused.
        password = openSwitch();
        ((EditText) password.findViewById(R.id.txt_pass)).setText("wrong");
        click(password, R.id.btn_verify);
        // Any showing dialog with a txt_msg text counts as the refusal; its wording is not
        // checked.
        waitFor("refused", () -> dialogMessage() != null);
        // A wrong password must leave the stub's flag on.
        assertTrue(user("autodemo").get("is_two_factor_authentication_enabled").getAsBoolean());
        ((EditText) password.findViewById(R.id.txt_pass)).setText(user("autodemo").get("password").getAsString());
        click(password, R.id.btn_verify);
        // The expected message is read from the app's string resource, so the test follows that
        // resource's text.
        awaitDialog(password.getString(R.string.two_factor_disabled));
        assertFalse(user("autodemo").get("is_two_factor_authentication_enabled").getAsBoolean());
        // The stub record changes first and the app's own profile copy follows later, hence the
        // wait.
        waitFor("the app's profile follows", () -> !UserInformation.getInstance().getUserInformationJson()
                .get("is_two_factor_authentication_enabled").getAsBoolean());

        // Third round: with two-factor off again, verify once more leads to the setup screen,
        // which shows the switch can be turned on a second time.
        password = openSwitch();
        click(password, R.id.btn_verify);
        startedWhenReady(password, TwoFactorAuthenticatorConfirmFromLoginActivity.class);
    }

    /** A switch-on reply without details still reaches the listener, as off. */
    @Test
    public void enableReplyWithoutDetailsReachesTheListener() {
        // Called for its effects only (launcher built, config loaded); the activity it returns is
        // not needed here.
        launch();
        // Replaces the enable command's handler with one that replies with just result 0 and no QR
        // data. The value swarm returns is kept so it can be registered again afterwards.
        StubServer.CommandHandler original = stub.swarm("enable_two_factor_authentication", (params, client) -> JsonParser.parseString("{'result':0}"));
        List<String> calls = new ArrayList<>();
        try {
            // The presenter is built with a null argument; only enableTwoFactorAuthentication and
            // the listener are exercised.
            new TwoFactorAuthenticatorPresenter(null).enableTwoFactorAuthentication(new TwoFactorAuthenticatorSwitchListener() {
                @Override
                public void updateAuthenticatorEnableData(String qrCodeOrigin, boolean isEnabled) {
                    calls.add(qrCodeOrigin + " " + isEnabled);
                }

                // Left empty because only the enable path is called.
                @Override
                public void updateAuthenticatorDisableData(boolean success) {
                }
            });
            // The reply arrives asynchronously, so the test polls until the listener has been
            // called.
            waitFor("the listener", () -> !calls.isEmpty());
            // Exactly one call is expected, with an empty qrCodeOrigin and false: "" + " " + false
            // gives " false", so the list prints as "[ false]". A null origin would have printed
            // "[null false]".
            assertEquals("[ false]", calls.toString());
        } finally {
            // Runs even when an assertion fails, so later tests get back the handler that was
            // registered before.
            stub.swarm("enable_two_factor_authentication", original);
        }
    }

    /** The account page (the account panel's Personal details link) and its two-factor row. */
    private static TwoFactorAuthenticatorPasswordActivity openSwitch() {
        ProfileActivity account = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("app://profile"))).setup().get();
        String title = account.getString(R.string.two_factor_authenticator);
        // A one-element array lets the lambda store the row it finds; the search repeats until a
        // view with that text exists.
        TextView[] row = new TextView[1];
        waitFor("two-factor row", () -> (row[0] = withText(account.getWindow().getDecorView(), title)) != null);
        row[0].performClick();
        Intent link = org.robolectric.Shadows.shadowOf(account).getNextStartedActivity();
        assertEquals("app://profile.two_factor", link.getDataString());
        return Robolectric.buildActivity(TwoFactorAuthenticatorPasswordActivity.class, link).setup().get();
    }

    /**
     * Depth-first, pre-order search for the first TextView whose text equals the given string,
     * returning null when none matches. contentEquals compares characters, so a styled
     * CharSequence with the same text still matches.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Because the instanceof check is part of the loop condition, a leaf that is not a
        // ViewGroup runs the loop zero times.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Unlike open in UserTestBase, nothing is tapped again here: it waits for a start that was
     * already triggered. started() then consumes the Intent, checks its class and builds the
     * activity.
     */
    private static <T extends Activity> T startedWhenReady(Activity from, Class<T> type) {
        awaitStartedPeek(from);
        return started(from, type);
    }

    /**
     * Only peeks without consuming, so started() can still take the same Intent.
     */
    private static void awaitStartedPeek(Activity from) {
        waitFor("next screen", () -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
    }
}
