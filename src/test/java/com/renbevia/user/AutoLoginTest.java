/*
 * Each test first signs "demo" in with remember me checked, through a launcher and the login form,
 * then builds a second launcher to see what the stored state does on the next start. The tests
 * check three outcomes. The lobby opens with the user name without the form. A token replaced by
 * an unknown value is cleared and auto login switched off. With an enrolled fingerprint, a prompt
 * is shown and no activity is started.
 */
package com.renbevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.CheckBox;

import com.renbevia.CasinoGameActivity;
import com.renbevia.common.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.welcome.WelcomeViewCasinoActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** A remembered user is signed in on the next start; a rejected token is cleared; an enrolled fingerprint is asked for after the automatic sign-in. */
public class AutoLoginTest extends UserTestBase {

    private static void signInRemembered(String username) {
        WelcomeViewCasinoActivity launcher = launch();
        LoginActivity login = openLogin(launcher);
        ((CheckBox) login.findViewById(R.id.remember_me_check_box)).setChecked(true);
        signIn(login, username);
        awaitStarted(launcher, CasinoGameActivity.class);
    }

    @Test
    public void rememberedUserIsSignedInOnNextStartWithoutTheForm() {
        signInRemembered("demo");
        WelcomeViewCasinoActivity next = launch();
        assertEquals("demo", awaitStarted(next, CasinoGameActivity.class).getStringExtra("USER_NAME"));
    }

    @Test
    public void rejectedTokenIsClearedAndWelcomeStays() {
        signInRemembered("demo");
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Replaces the token saved by the remembered sign-in, so the next launcher starts its
        // automatic sign-in with a token it was never issued.
        PreferenceUtil.writeInSharedPref(context, "token", "jwe-revoked");
        WelcomeViewCasinoActivity next = launch();
        waitFor("token cleared", () -> PreferenceUtil.readFromPref(context, "token", UserCommonType.Casino).isEmpty());
        // After the rejection the auto login flag reads false, the user reads as signed out, and
        // the launcher has started nothing.
        assertFalse(PreferenceUtil.readBooleanFromPref(context, "auto_login_enable", UserCommonType.Casino));
        assertFalse(UserCommonManager.isUserLogeIn(next, UserCommonType.Casino));
        assertNull(shadowOf(next).peekNextStartedActivity());
    }

    @Test
    public void enrolledFingerprintPromptFollowsAutoLogin() {
        signInRemembered("demo");
        // Built without visible(); the shadow is set up after setup() with detected hardware and
        // one enrolled fingerprint, then the test waits for a fragment tagged "fingerprint".
        WelcomeViewCasinoActivity next = Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().get();
        ShadowFingerprintManager fingerprints = Shadow.extract(next.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        waitFor("fingerprint prompt", () -> next.getSupportFragmentManager().findFragmentByTag("fingerprint") != null);
        // While the prompt is shown, the lobby has not been started.
        assertNull(shadowOf(next).peekNextStartedActivity());
    }
}
