package com.renbevia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.PersonalDetailsActivity;
import com.renbevia.common.profile.views.TitleWithSubtitleView;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.stub.CoreHandlers;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

/** Personal details show the profile; an edit saved with the password reaches the stand-in; a missing mandatory field is refused; a profile push keeps the page up; a player without a country gets the page. */
public class PersonalDetailsTest extends ProfileTestBase {

    @Test
    public void editAndSaveDetails() throws Exception {
        JsonObject user = newUser();
        user.addProperty("gender", "F");
        signIn(text(user, "username"), "secret123");
        PersonalDetailsActivity activity = open(PersonalDetailsActivity.class, "app://profile.personal_details");
        waitForText(activity, text(user, "username"));
        assertNotNull(findText(activity.getWindow().getDecorView(), "Female"));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor("edit button", () -> activity.findViewById(R.id.btn_edit).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_edit).performClick();
        View editable = activity.findViewById(R.id.editable_container);

        // A mandatory field left empty is refused on the page and nothing is sent.
        TitleWithSubtitleView lastName = editable.findViewWithTag("last_name");
        lastName.setEditableText("");
        ((EditText) activity.findViewById(R.id.txt_password)).setText("secret123");
        activity.findViewById(R.id.img_done).performClick();
        TextInputLayout lastNameLayout = lastName.findViewById(R.id.lay_editable);
        assertEquals("Required", String.valueOf(lastNameLayout.getError()));
        assertEquals("Player", text(user, "last_name"));

        // The done button takes a tap again 500 ms after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(200);
        waitFor("the waiting thread ends", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith(PersonalDetailsActivity.class.getName()))));
        lastName.setEditableText("Newname");
        ((TitleWithSubtitleView) editable.findViewWithTag("city")).setEditableText("Gyumri");
        activity.findViewById(R.id.img_done).performClick();
        confirmDialog("Your details have been updated");
        assertEquals("Newname", text(user, "last_name"));
        assertEquals("Gyumri", text(user, "city"));
        TitleWithSubtitleView shownCity = activity.findViewById(R.id.main_container).findViewWithTag("city");
        assertEquals("Gyumri", shownCity.getSubTitle());

        // A profile push while the page is open rebuilds it; it stays up with the player's details.
        CoreHandlers.addToBalance(stub, user, "balance", 3);
        String balance = text(user, "balance");
        waitFor("push", () -> balance.equals(UserInformation.getInstance().getUserInformationJson().get("balance").getAsString()));
        waitForText(activity, text(user, "username"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void profileWithoutCountry() throws Exception {
        JsonObject user = newUser();
        user.add("country_code", JsonNull.INSTANCE);
        signIn(text(user, "username"), "secret123");
        PersonalDetailsActivity activity = open(PersonalDetailsActivity.class, "app://profile.personal_details");
        waitForText(activity, text(user, "username"));
    }
}
