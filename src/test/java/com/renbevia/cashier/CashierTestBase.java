/*
 * Provides the shared steps the cashier tests use. signIn brings up the launcher until the config
 * and a session are ready, sends a login packet over SwarmSocket, then waits for the profile to
 * name the demo user. openFromCashier and started turn the Intent that a tap queued into a visible
 * Activity. The other helpers lay out RecyclerView rows, find text and payment-form inputs, and
 * read or dismiss the latest dialog. click and dismissDialog run the main looper until it is idle
 * so that work posted by a tap has finished before the next check.
 */
package com.renbevia.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.renbevia.StubTestBase;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;
import com.renbevia.common.cashier.fragments.CashierFragment;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.authentication.login.LoginPacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signs the demo player in (launcher config, sign-in session, "login", profile subscription) and
 * opens the cashier screens the way the cashier tab's CashierFragment starts them.
 */
public abstract class CashierTestBase extends StubTestBase {

    /**
     * Returns early when the profile already names the demo user and the deposit view config is
     * loaded. The profile and config live in singletons, so later tests in the same process reuse
     * one sign-in.
     */
    protected static void signIn() {
        JsonObject user = UserInformation.getInstance().getUserInformationJson();
        if (user != null && "demo".equals(user.get("username").getAsString())
                && ConfigParser.getInstance().getViewJsonByKey("deposit") != null) {
            return;
        }
        WelcomeViewCasinoActivity launcher = Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().get();
        waitFor("config", () -> ConfigParser.getInstance().getViewJsonByKey("deposit") != null);
        // The sign-in click comes only after the config wait, and the login packet is sent only
        // after the launcher has queued its next Activity.
        launcher.signInClick();
        waitFor("session and login page", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        JsonObject params = new JsonObject();
        params.addProperty("username", "demo");
        params.addProperty("password", "demo1234");
        LoginPacket login = new LoginPacket();
        login.setParams(params);
        // A one-element array lets the anonymous listener set a flag, because local variables
        // captured by it must be effectively final.
        boolean[] done = {false};
        SwarmSocket.getInstance().send(login, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                // The profile request starts inside the login callback, so the profile wait below
                // only passes once login has succeeded.
                UserInformation.getInstance().getAndUpdateUserInformation();
                done[0] = true;
            }
        });
        waitFor("login", () -> done[0]);
        waitFor("profile", () -> UserInformation.getInstance().getUserInformationJson() != null
                && "demo".equals(UserInformation.getInstance().getUserInformationJson().get("username").getAsString()));
    }

    /** Signs in, taps the cashier hub's tile and shows the Activity its Intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T openFromCashier(int tileId, Class<T> type) {
        signIn();
        // A bare AppCompatActivity hosts CashierFragment, and commitNow adds it at once so its
        // view exists for the tile click.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CashierFragment cashier = CashierFragment.newInstance(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cashier).commitNow();
        click(cashier.getView().findViewById(tileId));
        // getNextStartedActivity removes the Intent from the queue. Passing that Intent to
        // buildActivity means the screen receives the same extras the tile set.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Shows the Activity the view's tap started. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        // The Intent is consumed here, so calling this twice for one tap fails at the
        // assertNotNull.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    protected static Fragment tab(FragmentActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The pager is moved to the tab first, then the test waits until the fragment returned by
        // getItem has a view.
        pager.setCurrentItem(tab);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        waitFor("tab " + tab, () -> fragment.getView() != null);
        return fragment;
    }

    /**
     * Returns as soon as the adapter reports at least atLeast items. A later row call can still
     * fail if those rows are not laid out.
     */
    protected static RecyclerView list(FragmentActivity activity, int tab, int id, int atLeast) {
        RecyclerView recyclerView = tab(activity, tab).getView().findViewById(id);
        waitFor("rows of tab " + tab, () -> recyclerView.getAdapter().getItemCount() >= atLeast);
        return recyclerView;
    }

    /** The laid-out row at the adapter position. */
    protected static View row(RecyclerView recyclerView, int position) {
        // A RecyclerView binds only the rows that fit its layout. Measuring and laying it out at
        // an exact 1080 by 20000 px gives enough room for the rows these tests use.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and this
        // assertion names that position.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The first row whose TextView id shows the text, or null. */
    protected static View rowWith(RecyclerView recyclerView, int id, String text) {
        // Checks rows in adapter order and returns the first match. Each row call asserts that the
        // row exists, so a row that cannot be laid out fails the test instead of being skipped.
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            View row = row(recyclerView, i);
            if (text.equals(text(row, id))) {
                return row;
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        // The cast assumes the id belongs to a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The input of the payment form field whose tag is the key. */
    protected static EditText input(Activity activity, String key) {
        // Payment-form fields are found by their tag under main_container. The assertion catches a
        // missing field, but a field with no EditText inside returns null.
        View field = activity.findViewById(R.id.main_container).findViewWithTag(key);
        assertNotNull("no field " + key, field);
        return firstEditText(field);
    }

    /**
     * Searches depth first in child order and returns the first EditText found, or null when the
     * subtree has none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(View view) {
        view.performClick();
        // Idling the main looper runs everything the click posted before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the confirmation dialog on screen, or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null instead of throwing when no dialog is showing, so waitFor conditions can
        // poll this while no dialog exists yet.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.txt_msg) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    protected static void dismissDialog() {
        // Assumes a dialog has been shown. The looper is idled so the dismissal finishes before
        // the next step.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
