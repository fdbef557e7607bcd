/*
 * Checks phone verification. The page shows the user's phone, and a tap sends a code that the stub
 * records under the username. A wrong code brings an error dialog and leaves is_verified false.
 * The right code then finishes the page and sets the flag, even after the earlier error.
 */
package com.renbevia.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.VerifyAccountActivity;
import com.renbevia.stub.ProfileHandlers;

import org.junit.Test;

/** Account verification sends a code to the phone; a wrong code shows the error, the right one verifies (also after an earlier error). */
public class VerifyAccountTest extends ProfileTestBase {

    @Test
    public void wrongCodeThenRightCode() throws Exception {
        JsonObject user = newUser();
        user.addProperty("is_verified", false);
        String name = text(user, "username");
        signIn(name, "secret123");
        visitAccountPage(user);
        VerifyAccountActivity activity = open(VerifyAccountActivity.class, "app://profile.verify_account");
        assertNotNull(findText(activity.getWindow().getDecorView(), text(user, "phone")));

        activity.findViewById(R.id.send_verification_code_button).performClick();
        waitFor("code", () -> ProfileHandlers.issuedCode(name) != null);
        String code = ProfileHandlers.issuedCode(name);
        EditText input = activity.findViewById(R.id.verification_code);
        // The wrong code is picked to differ from the issued one: 0000, or 1111 when 0000 is the
        // code that was issued.
        input.setText(code.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.verify_account_button).performClick();
        confirmDialog("Wrong verification code");
        assertFalse(user.get("is_verified").getAsBoolean());

        input.setText(code);
        activity.findViewById(R.id.verify_account_button).performClick();
        // Success shows no dialog to confirm, so the page finishing is the signal to wait for.
        waitFor("verified", activity::isFinishing);
        assertTrue(user.get("is_verified").getAsBoolean());
    }
}
