/*
 * Drives LoginActivity, opened from a launcher, through a failed then a successful sign-in, a form
 * with an empty password, and the reset-password panel. The reset panel's checks run in order:
 * empty, malformed, unknown, then known e-mail. Results are read from dialogs, the loader's
 * visibility, the lobby Intent's extras, and the handler's record of reset requests.
 */
package com.renbevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.renbevia.CasinoGameActivity;
import com.renbevia.common.R;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.stub.UserHandlers;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.junit.Test;

/** Sign in and reset password, from the welcome screen's Sign in. */
public class LoginTest extends UserTestBase {

    @Test
    public void wrongPasswordShowsServerErrorRightOneOpensLobby() {
        WelcomeViewCasinoActivity launcher = launch();
        LoginActivity login = openLogin(launcher);
        type(login, "username", "demo");
        type(login, "password", "not-the-password");
        // The wrong password reaches the server, whose message is shown as a dialog; the same
        // LoginActivity is then reused for the right sign-in.
        click(login, R.id.sign_in_button);
        awaitDialog("Wrong login or password");

        signIn(login, "demo");
        Intent lobby = awaitStarted(launcher, CasinoGameActivity.class);
        assertEquals("demo", lobby.getStringExtra("USER_NAME"));
        // The balance extra is compared as text with the balance in the server's user record for
        // demo.
        assertEquals(user("demo").get("balance").getAsString(), lobby.getStringExtra("USER_BALANCE"));
        // The login form finishes itself once the lobby has been started.
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedOnTheForm() {
        LoginActivity login = openLogin(launch());
        // The keyboard takes the password field for a text password.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD,
                field(login, "password").getInputType());
        type(login, "username", "demo");
        click(login, R.id.sign_in_button);
        // The empty password is marked on the form; nothing is sent.
        assertEquals(View.GONE, login.findViewById(R.id.loader_lay).getVisibility());
        assertEquals(null, dialogMessage());
    }

    @Test
    public void resetPasswordChecksTheEmailThenReachesTheStandIn() {
        LoginActivity login = openLogin(launch());
        // Forgot password reveals the reset panel inside the same activity rather than starting
        // another one.
        click(login, R.id.forgot_password_text);
        assertEquals(View.VISIBLE, login.findViewById(R.id.reset_password_lay).getVisibility());
        click(login, R.id.reset_password_button);
        awaitDialog(login.getString(R.string.enter_email_address_register_view));
        ((android.widget.EditText) login.findViewById(R.id.reset_email_edit_text)).setText("demo@casino");
        click(login, R.id.reset_password_button);
        awaitDialog(login.getString(R.string.enter_valid_email_key));
        ((android.widget.EditText) login.findViewById(R.id.reset_email_edit_text)).setText("nobody@casino.local");
        click(login, R.id.reset_password_button);
        awaitDialog("No account with this e-mail");
        ((android.widget.EditText) login.findViewById(R.id.reset_email_edit_text)).setText("demo@casino.local");
        click(login, R.id.reset_password_button);
        awaitDialog(login.getString(R.string.reset_password_sent));
        // PASSWORD_RESETS holds the addresses that reached the reset handler.
        assertTrue(UserHandlers.PASSWORD_RESETS.contains("demo@casino.local"));
    }
}
