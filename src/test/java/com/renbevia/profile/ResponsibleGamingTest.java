/*
 * Covers the responsible-gaming pages. Reality check, self-exclusion and time-out each send the
 * chosen period, confirm it with a dialog and change the user JSON held by the stub. Reality check
 * and self-exclusion end the session, which the test sees as no stub client bound to the user,
 * while a time-out keeps it. A last case strips the time-out choices from the parsed config before
 * opening the page and expects the loader to be hidden after confirm.
 */
package com.renbevia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.RealityCheckActivity;
import com.renbevia.common.profile.activities.SelfExclusionActivity;
import com.renbevia.common.profile.activities.TimeOutActivity;
import com.renbevia.common.profile.views.SpinnerFieldView;

import org.junit.Test;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/** The chosen reality-check, self-exclusion and time-out periods are sent and confirmed; a time-out page without choices drops its loader. */
public class ResponsibleGamingTest extends ProfileTestBase {

    /**
     * Signed out means no client in the stub refers to this exact user object; the comparison is
     * by identity, not equality.
     */
    private static boolean signedOut(JsonObject user) {
        return stub.clients.stream().noneMatch(c -> c.user == user);
    }

    @Test
    public void realityCheckIsSavedThenLogsOut() throws Exception {
        JsonObject user = newUser();
        // With 1800 stored, the fourth radio button (index 3) starts checked; the fifth (index 4)
        // saves as 3600.
        user.addProperty("active_time_in_casino", 1800);
        signIn(text(user, "username"), "secret123");
        visitAccountPage(user);
        RealityCheckActivity activity = open(RealityCheckActivity.class, "app://profile.reality_check");
        RadioGroup group = activity.findViewById(R.id.reality_checks_radio_group);
        assertTrue(((RadioButton) group.getChildAt(3)).isChecked());

        ((RadioButton) group.getChildAt(4)).setChecked(true);
        activity.findViewById(R.id.confirm_btn).performClick();
        confirmDialog("reality check interval has been saved");
        assertEquals(3600, user.get("active_time_in_casino").getAsInt());
        waitFor("logout", () -> signedOut(user));
    }

    @Test
    public void selfExclusionIsSentThenLogsOut() throws Exception {
        JsonObject user = newUser();
        signIn(text(user, "username"), "secret123");
        SelfExclusionActivity activity = open(SelfExclusionActivity.class, "app://profile.self_exclusion");
        SpinnerFieldView period = activity.findViewById(R.id.main_container).findViewWithTag("self_exclusion_period");
        // Index 1 of this period list is expected to send exc_type 2 with an until about a year
        // ahead.
        period.setSelectedItem(1);
        activity.findViewById(R.id.confirm_button).performClick();
        confirmDialog("self exclusion has been set");
        JsonObject exclusion = user.getAsJsonObject("self_exclusion");
        assertEquals(2, exclusion.get("exc_type").getAsInt());
        // DAYS.between truncates partial days, so a year ahead may count 364 to 366 depending on
        // leap years and when the stub set the date.
        long days = ChronoUnit.DAYS.between(Instant.now(), Instant.parse(exclusion.get("until").getAsString()));
        assertTrue(days >= 364 && days <= 366);
        waitFor("logout", () -> signedOut(user));
    }

    @Test
    public void timeOutIsSentAndUserStays() throws Exception {
        JsonObject user = newUser();
        signIn(text(user, "username"), "secret123");
        TimeOutActivity activity = open(TimeOutActivity.class, "app://profile.time_out");
        SpinnerFieldView period = activity.findViewById(R.id.main_container).findViewWithTag("time_out_period");
        // Index 1 here gives exc_type 1 and an until six whole days ahead, and no self_exclusion
        // entry is written.
        period.setSelectedItem(1);
        activity.findViewById(R.id.confirm_button).performClick();
        confirmDialog("time out has been set");
        JsonObject timeOut = user.getAsJsonObject("time_out");
        assertEquals(1, timeOut.get("exc_type").getAsInt());
        long days = ChronoUnit.DAYS.between(Instant.now(), Instant.parse(timeOut.get("until").getAsString()));
        assertEquals(6, days);
        assertNull(user.get("self_exclusion"));
        assertTrue(!signedOut(user));
    }

    @Test
    public void timeOutWithoutChoicesDropsTheLoader() throws Exception {
        signIn(text(newUser(), "username"), "secret123");
        // Removing values from the first item of the first group leaves the period field with no
        // choices. This edits the parsed config singleton, so it must happen before the page is
        // opened.
        ConfigParser.getInstance().getViewJsonByKey("time_out").getJSONArray("groups").getJSONObject(0)
                .getJSONArray("group_items").getJSONObject(0).remove("values");
        TimeOutActivity activity = open(TimeOutActivity.class, "app://profile.time_out");
        activity.findViewById(R.id.confirm_button).performClick();
        // The click's posted work must run before the loader's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.loader_lay).getVisibility());
    }
}
