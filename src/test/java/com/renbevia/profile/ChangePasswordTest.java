package com.renbevia.profile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.ChangePasswordActivity;

import org.junit.Test;

/** Mismatched or invalid new passwords are refused on the page; a valid change reaches the stand-in and then signs in; without the optional pattern the new password is taken. */
public class ChangePasswordTest extends ProfileTestBase {

    private static void fill(ChangePasswordActivity activity, String old, String fresh, String confirm) {
        android.view.View page = activity.findViewById(R.id.main_container);
        ((EditText) page.findViewWithTag("change_pass_current_password")).setText(old);
        ((EditText) page.findViewWithTag("change_pass_new_password")).setText(fresh);
        ((EditText) page.findViewWithTag("change_pass_confirm_password")).setText(confirm);
        activity.findViewById(R.id.confirm_button).performClick();
    }

    @Test
    public void changePassword() throws Exception {
        JsonObject user = newUser();
        signIn(text(user, "username"), "secret123");
        ChangePasswordActivity activity = open(ChangePasswordActivity.class, "app://profile.change_password");

        fill(activity, "secret123", "newpass123", "newpass124");
        confirmDialog("do not match");
        // "short" fails the page's validation pattern, which the last step removes from the
        // config.
        fill(activity, "secret123", "short", "short");
        confirmDialog("not valid");
        // A wrong current password is refused, so the stored password must still be secret123.
        fill(activity, "wrongpass1", "newpass123", "newpass123");
        confirmDialog("Wrong current password");
        assertEquals("secret123", text(user, "password"));

        fill(activity, "secret123", "newpass123", "newpass123");
        confirmDialog("Your password has been changed");
        assertEquals("newpass123", text(user, "password"));
        signIn(text(user, "username"), "newpass123");

        // A page without the optional pattern takes the new password as it is.
        ConfigParser.getInstance().getViewJsonByKey("change_password").remove("field_validation_pattern");
        fill(open(ChangePasswordActivity.class, "app://profile.change_password"), "newpass123", "newpass456", "newpass456");
        confirmDialog("Your password has been changed");
        assertEquals("newpass456", text(user, "password"));
    }
}
