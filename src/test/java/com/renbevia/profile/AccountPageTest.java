package com.renbevia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.activities.PersonalDetailsActivity;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.stub.CoreHandlers;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The account page shows e-mail, id, balance and the unread mark; rows open pages; the balance follows pushes after Personal details; Sign out logs out; a row without a title shows a placeholder. */
public class AccountPageTest extends ProfileTestBase {

    @Test
    public void accountPageShowsUserOpensRowsAndSignsOut() throws Exception {
        JsonObject user = newUser();
        // These values are set before signIn so the profile carries them: two unread messages for
        // the unread mark, and a balance of 321.5.
        user.addProperty("unread_count", 2);
        user.addProperty("balance", 321.5);
        signIn(text(user, "username"), "secret123");
        // A token is stored by hand so the sign-out check below can see it replaced by an empty
        // string.
        PreferenceUtil.writeInSharedPref(org.robolectric.RuntimeEnvironment.getApplication(), "authToken", "token");

        ProfileActivity activity = open(ProfileActivity.class, "app://profile");
        waitForText(activity, text(user, "email"));
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "Id: " + text(user, "id")));
        assertNotNull(findText(root, "321.5"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_icon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_lay).getVisibility());

        // Personal details opened and left; the account page's balance still follows the pushes.
        ActivityController<PersonalDetailsActivity> details = Robolectric.buildActivity(PersonalDetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://profile.personal_details"))).setup();
        waitForText(details.get(), text(user, "username"));
        details.get().findViewById(R.id.back_button).performClick();
        // The details screen is taken through pause, stop and destroy, so the balance check below
        // runs with it gone.
        details.pause().stop().destroy();
        // Adds 5 to the user's balance on the stub: 321.5 + 5 = 326.5, which is the text awaited
        // next.
        CoreHandlers.addToBalance(stub, user, "balance", 5);
        waitForText(activity, "326.5");

        findText(root, "Change password").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("app://profile.change_password", started.getDataString());

        activity.findViewById(R.id.signOut_btn).performClick();
        waitFor("logout", activity::isFinishing);
        assertEquals("", PreferenceUtil.readFromPref(activity, "authToken", UserCommonType.Casino));
        // After logout the stub must hold no client for this user object; the comparison is by
        // reference with ==.
        assertTrue(stub.clients.stream().noneMatch(c -> c.user == user));
    }

    @Test
    public void rowWithoutTitleShowsPlaceholder() throws Exception {
        JsonObject user = newUser();
        signIn(text(user, "username"), "secret123");
        // The config object is a shared singleton. The item is added to group 1 before open, so
        // the new page is built with an entry that has only a type and no title.
        ConfigParser.getInstance().getViewJsonByKey("account").getJSONArray("groups").getJSONObject(1)
                .getJSONArray("group_items").put(new JSONObject().put("type", "text_view"));
        ProfileActivity activity = open(ProfileActivity.class, "app://profile");
        waitForText(activity, "Invalid value");
    }
}
