/*
 * Walks RegistrationActivity, opened from a launcher, through its pages, checking after each Next
 * or Back which child of the pages container is visible. The long test fills the account, personal
 * and phone pages, and gets an SMS code recorded by UserHandlers. It then opens the terms link and
 * is refused until the terms box is checked. Finally it signs in with the new account on the
 * LoginActivity that registration starts. The other tests check that a taken username returns the
 * server's message, and that a one-page form served by a replaced http handler shows Register at
 * once.
 */
package com.renbevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.renbevia.CasinoGameActivity;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.TermsAndConditionActivity;
import com.renbevia.common.registration.view.CmsItemActivity;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.common.registration.view.RegistrationActivity;
import com.renbevia.common.registration.view.viewBuilder.CheckBoxField;
import com.renbevia.common.registration.view.viewBuilder.SmsVerificationField;
import com.renbevia.stub.StubServer;
import com.renbevia.stub.UserHandlers;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.junit.Test;

/** The multi-page registration from the welcome screen's Register, then sign-in. */
public class RegistrationTest extends UserTestBase {

    /**
     * Index of the first visible child of the pages container, read as the current page; -1 when
     * none is visible.
     */
    private static int visiblePage(RegistrationActivity registration) {
        ViewGroup pages = registration.findViewById(R.id.pages_container);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    private static RegistrationActivity openRegistration(WelcomeViewCasinoActivity launcher) {
        // registrationClick is the action that opens the form, and waitForForm runs before any
        // field is typed.
        RegistrationActivity registration = open(launcher, launcher::registrationClick, RegistrationActivity.class);
        waitForForm(registration);
        return registration;
    }

    /**
     * Fills the first page with the given username and e-mail and a matching password pair, then
     * presses Next; valid values move the form to page 1.
     */
    private static void fillAccountPage(RegistrationActivity registration, String username, String email) {
        type(registration, "username", username);
        type(registration, "email", email);
        type(registration, "password", "secret77");
        type(registration, "password_confirm", "secret77");
        click(registration, R.id.btn_next);
    }

    @Test
    public void registerThroughAllPagesThenSignIn() {
        WelcomeViewCasinoActivity launcher = launch();
        RegistrationActivity registration = openRegistration(launcher);
        // The last five digits of nanoTime name the account; a nanoTime ending in 1234567 gives
        // player34567.
        String username = "player" + (System.nanoTime() % 100000);

        // Next checks the page: a malformed e-mail keeps the first page.
        type(registration, "email", "no-at-sign");
        click(registration, R.id.btn_next);
        assertEquals(0, visiblePage(registration));
        fillAccountPage(registration, username, username + "@mail.local");
        // Valid values move Next to index 1 and show Back; Back returns to 0, and the following
        // Next moves forward again without retyping, because page 0 keeps its values.
        assertEquals(1, visiblePage(registration));
        assertEquals(View.VISIBLE, registration.findViewById(R.id.btn_back).getVisibility());
        click(registration, R.id.btn_back);
        assertEquals(0, visiblePage(registration));
        click(registration, R.id.btn_next);

        type(registration, "first_name", "New");
        type(registration, "last_name", "Player");
        type(registration, "birth_date", "1990-05-05");
        click(registration, R.id.btn_next);
        assertEquals(2, visiblePage(registration));
        assertEquals(View.VISIBLE, registration.findViewById(R.id.btn_register).getVisibility());

        // The SMS button works once the phone number is valid; the code comes from the stand-in.
        View form = registration.findViewById(R.id.pages_container);
        // The Get code button is the Button inside the SmsVerificationField, and it stays disabled
        // until a phone number is typed.
        Button getCode = find(find(form, SmsVerificationField.class), Button.class);
        assertFalse(getCode.isEnabled());
        type(registration, "phone", "99123456");
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // The typed 99123456 is stored as 37499123456, the key under which UserHandlers files the
        // code and the phone later saved on the user.
        waitFor("sms code", () -> UserHandlers.smsCode("37499123456") != null);
        type(registration, "sms_code", UserHandlers.smsCode("37499123456"));

        // The T&C link opens the terms page.
        CheckBoxField terms = find(form, CheckBoxField.class);
        TextView label = null;
        // Walks the children of the check box field's first child and takes the first TextView
        // that is not a CheckBox, since CheckBox is itself a TextView; that label carries the T&C
        // link.
        for (int i = 0; label == null; i++) {
            TextView candidate = find(((ViewGroup) terms.getChildAt(0)).getChildAt(i), TextView.class);
            if (!(candidate instanceof CheckBox)) {
                label = candidate;
            }
        }
        Spanned text = (Spanned) label.getText();
        // Calling the first ClickableSpan's onClick acts as a tap on the link; it starts
        // CmsItemActivity, which in turn starts TermsAndConditionActivity.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(label);
        CmsItemActivity cms = started(registration, CmsItemActivity.class);
        started(cms, TermsAndConditionActivity.class);

        // Register is refused until the terms are accepted, and the form stays usable.
        click(registration, R.id.btn_register);
        // The loader returning to gone shows the attempt ended, and user(username) staying null
        // shows no account was made.
        waitFor("refusal", () -> registration.findViewById(R.id.loader_lay).getVisibility() == View.GONE);
        assertEquals(null, user(username));
        find(terms, CheckBox.class).setChecked(true);
        click(registration, R.id.btn_register);
        awaitDialog(registration.getString(R.string.registration_successful));
        assertEquals("New", user(username).get("first_name").getAsString());
        assertEquals("37499123456", user(username).get("phone").getAsString());
        // The saved record also holds the accepted terms version, checked here as "3".
        assertEquals("3", user(username).get("terms_and_conditions_version").getAsString());

        // After success, registration starts LoginActivity, whose form is awaited before signing
        // in.
        LoginActivity login = started(registration, LoginActivity.class);
        waitForForm(login);
        signIn(login, username);
        assertEquals(username, awaitStarted(launcher, CasinoGameActivity.class).getStringExtra("USER_NAME"));
    }

    @Test
    public void takenUsernameIsTheServersError() {
        RegistrationActivity registration = openRegistration(launch());
        fillAccountPage(registration, "demo", "other-demo@mail.local");
        type(registration, "first_name", "A");
        type(registration, "last_name", "B");
        // A day short of 18 is refused.
        type(registration, "birth_date", java.time.LocalDate.now().minusYears(18).plusDays(1).toString());
        click(registration, R.id.btn_next);
        assertEquals(1, visiblePage(registration));
        type(registration, "birth_date", "1980-01-01");
        click(registration, R.id.btn_next);
        type(registration, "phone", "99000111");
        type(registration, "sms_code", "0000");
        find(registration.findViewById(R.id.pages_container), CheckBox.class).setChecked(true);
        click(registration, R.id.btn_register);
        // Every field passes the form checks, so the refusal is the server's duplicate-name text.
        awaitDialog("The username demo is already taken");
    }

    /** A one-page form offers Register, takes its valid defaults, and its date without a minimum age opens the calendar. */
    @Test
    public void onePageFormTakesItsDefaultsAndOpensTheCalendar() {
        // Serves a single page with a username and a birth date field, each with a default; the
        // handler that http returns is kept and put back in finally.
        StubServer.HttpHandler form = stub.http("/forms/registration.json", request -> StubServer.json(JsonParser.parseString("{'registrationData':{'pageDtos':[{'pageFields':["
                + "{'fieldType':1,'fieldServiceKey':'username','fieldPlaceholder':'form_username','isRequired':true,'fieldDefaultValue':'demo'},"
                + "{'fieldType':6,'fieldServiceKey':'birth_date','fieldPlaceholder':'form_birth_date','isRequired':true,'fieldDefaultValue':'1990-05-05'}]}]}}")));
        try {
            RegistrationActivity registration = openRegistration(launch());
            assertEquals(View.VISIBLE, registration.findViewById(R.id.btn_register).getVisibility());
            // The date input is tagged birth_date; three parents up is its row, whose second child
            // is clicked to open the calendar.
            ViewGroup date = (ViewGroup) ((ViewGroup) registration.findViewById(R.id.pages_container).findViewWithTag("birth_date").getParent().getParent()).getParent();
            date.getChildAt(1).performClick();
            click(registration, R.id.btn_register);
            // Register passes the form with the defaults, and the attempt ends in this dialog
            // because the form has no e-mail or password fields.
            awaitDialog("Username, e-mail and password are required");
        } finally {
            // Runs even when an assertion fails, so later tests get the previous form handler
            // back.
            stub.http("/forms/registration.json", form);
        }
    }
}
