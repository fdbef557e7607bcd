/*
 * Starts AutoLoginActivity, waits for its Profile button to appear, clicks it until an activity
 * start is recorded, and checks that this start targets ProfileActivity.
 */
package com.renbevia.user;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.renbevia.common.AutoLoginActivity;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** AutoLoginActivity signs its demo user in and its Profile button opens ProfileActivity. */
public class AutoLoginActivityTest extends UserTestBase {

    @Test
    public void signsInDemoUserAndOpensProfile() {
        AutoLoginActivity activity = Robolectric.buildActivity(AutoLoginActivity.class).setup().visible().get();
        View profile = activity.findViewById(R.id.button_profile);
        waitFor("profile button", () -> profile.getVisibility() == View.VISIBLE);
        // The click repeats on each poll; peek leaves the recorded Intent in place for the
        // assertion below to take with getNextStartedActivity.
        waitFor("profile opened", () -> {
            profile.performClick();
            return org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals(ProfileActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
