/*
 * Checks that the notification page shows the signed-in user's news and SMS flags as yes/no
 * fields, and that turning SMS on is saved only with the right current password. The fields are
 * found by tag inside main_container once the page has built them. A save with a wrong password
 * must leave the stored flag false, and a second save with the right one sets it.
 */
package com.renbevia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.NotificationsSettingsActivity;
import com.renbevia.common.profile.views.CheckBoxYesNoField;

import org.junit.Test;

/** The notification switches show the user's flags; a change is saved with the password. */
public class NotificationSettingsTest extends ProfileTestBase {

    @Test
    public void switchesShowFlagsAndChangeIsSaved() throws Exception {
        JsonObject user = newUser();
        signIn(text(user, "username"), "secret123");
        NotificationsSettingsActivity activity = open(NotificationsSettingsActivity.class, "app://profile.notifications");
        // The fields are built after the page loads, so wait until the SMS field exists under its
        // tag.
        waitFor("page", () -> activity.findViewById(R.id.main_container).findViewWithTag("notifications_sms") != null);
        View page = activity.findViewById(R.id.main_container);
        CheckBoxYesNoField news = page.findViewWithTag("notifications_news");
        CheckBoxYesNoField sms = page.findViewWithTag("notifications_sms");
        assertTrue(news.getRadioButtonYesState());
        assertFalse(sms.getRadioButtonYesState());

        // Yes and No are separate radio buttons on this field, so the test clears No before
        // setting Yes.
        sms.setRadioButtonNoChecked(false);
        sms.setRadioButtonYesChecked(true);
        EditText password = page.findViewWithTag("notifications_settings_current_password");
        password.setText("wrong-one");
        activity.findViewById(R.id.confirm_button).performClick();
        confirmDialog("Wrong password");
        // newUser put this same JsonObject into the stub, so a refused save shows up as an
        // unchanged flag here.
        assertFalse(user.get("subscribe_to_sms").getAsBoolean());

        password.setText("secret123");
        activity.findViewById(R.id.confirm_button).performClick();
        confirmDialog("Your preferences have been saved");
        assertTrue(user.get("subscribe_to_sms").getAsBoolean());
        assertEquals(true, user.get("subscribed_to_news").getAsBoolean());
    }
}
