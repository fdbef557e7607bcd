package com.renbevia.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.renbevia.StubTestBase;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.authentication.login.LoginPacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signs the demo player in the way the program does (launcher loads the config, sign-in opens the
 * swarm session, the login form sends "login", then the profile is subscribed) and opens the
 * account panel's deep links.
 */
public abstract class MessagingTestBase extends StubTestBase {

    protected static void signIn() {
        JsonObject user = UserInformation.getInstance().getUserInformationJson();
        if (user != null && user.has("username") && "demo".equals(user.get("username").getAsString())
                && ConfigParser.getInstance().getViewJsonByKey("messages") != null) {
            return;
        }
        WelcomeViewCasinoActivity launcher = Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().get();
        waitFor("config", () -> ConfigParser.getInstance().getViewJsonByKey("messages") != null);
        launcher.signInClick();
        waitFor("session and login page", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        JsonObject params = new JsonObject();
        params.addProperty("username", "demo");
        params.addProperty("password", "demo1234");
        LoginPacket login = new LoginPacket();
        login.setParams(params);
        boolean[] done = {false};
        SwarmSocket.getInstance().send(login, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                UserInformation.getInstance().getAndUpdateUserInformation();
                done[0] = true;
            }
        });
        waitFor("login", () -> done[0]);
        waitFor("profile", () -> UserInformation.getInstance().getUserInformationJson() != null
                && "demo".equals(UserInformation.getInstance().getUserInformationJson().get("username").getAsString()));
    }

    /** The profile's unread message count, as the server last pushed it. */
    protected static int unread() {
        return UserInformation.getInstance().getUserInformationJson().get("unread_count").getAsInt();
    }

    /** Signs in, checks the manifest sends the deep link to the Activity, and shows it. */
    protected static <T extends Activity> T open(Class<T> type, Intent deepLink) {
        signIn();
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(deepLink, 0);
        assertNotNull("no Activity for " + deepLink.getData(), info);
        assertEquals(type.getName(), info.activityInfo.name);
        T activity = Robolectric.buildActivity(type, deepLink).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** The RecyclerView of the ViewPager tab at index. */
    protected static RecyclerView recycler(FragmentActivity activity, int tab, int id) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        waitFor("tab " + tab, () -> ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView() != null);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(id);
    }

    /** The laid-out row at the adapter position. */
    protected static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The message of the confirmation dialog on screen, or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    /** Presses the confirmation dialog's positive button. */
    protected static void confirmDialog() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
    }

    protected static void dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
