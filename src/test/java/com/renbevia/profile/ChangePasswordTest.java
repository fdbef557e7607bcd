package com.renbevia.profile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.ChangePasswordActivity;

import org.junit.Test;

/** Job 3: mismatched or invalid new passwords are refused on the page; a valid change reaches the stand-in and then signs in. */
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
        fill(activity, "secret123", "short", "short");
        confirmDialog("not valid");
        fill(activity, "wrongpass1", "newpass123", "newpass123");
        confirmDialog("Wrong current password");
        assertEquals("secret123", text(user, "password"));

        fill(activity, "secret123", "newpass123", "newpass123");
        confirmDialog("Your password has been changed");
        assertEquals("newpass123", text(user, "password"));
        signIn(text(user, "username"), "newpass123");
    }
}
