package com.renbevia.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.CasinoGameActivity;
import com.renbevia.StubTestBase;
import com.renbevia.common.R;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.fragments.account.AccountFragment;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs the demo player in as the program does (launcher, its login screen, the lobby), opens the
 * account panel from the casino page's user item and taps a menu row; the row's deep link is then
 * resolved through the manifest and its Activity shown.
 */
public abstract class MessagingTestBase extends StubTestBase {

    protected static CasinoGameActivity signedInLobby() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WelcomeViewCasinoActivity welcome = Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().get();
        TextView siteName = welcome.findViewById(com.renbevia.R.id.site_name);
        waitFor("config", () -> siteName.getText().length() > 0);
        Intent[] next = new Intent[1];
        waitFor("login screen", () -> {
            welcome.signInClick();
            return (next[0] = shadowOf(welcome).getNextStartedActivity()) != null;
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        List<EditText> fields = new ArrayList<>();
        waitFor("login form", () -> {
            fields.clear();
            collect(login.findViewById(com.renbevia.R.id.pages_container), fields);
            return fields.size() >= 2;
        });
        fields.get(0).setText("demo");
        fields.get(1).setText("demo1234");
        login.findViewById(com.renbevia.R.id.sign_in_button).performClick();
        waitFor("lobby intent", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null
                && next[0].getStringExtra("USER_TOKEN") != null);
        CasinoGameActivity lobby = Robolectric.buildActivity(CasinoGameActivity.class, next[0]).setup().get();
        waitFor("profile", () -> UserInformation.getInstance().getUserInformationJson() != null
                && "demo".equals(UserInformation.getInstance().getUserInformationJson().get("username").getAsString()));
        return lobby;
    }

    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The profile's unread message count, as the server last pushed it. */
    protected static int unread() {
        return UserInformation.getInstance().getUserInformationJson().get("unread_count").getAsInt();
    }

    /** Signs in, taps the account panel's row (string key), and shows the Activity its deep link resolves to. */
    protected static <T extends Activity> T open(Class<T> type, String rowKey) {
        CasinoGameActivity lobby = signedInLobby();
        ViewPager pages = lobby.findViewById(com.renbevia.R.id.tabs_view_pager);
        waitFor("lobby pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0
                && ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView() != null);
        ((CasinoFragment) ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(0))
                .onOptionsItemSelected(new RoboMenuItem(com.renbevia.R.id.user));
        Fragment[] account = new Fragment[1];
        waitFor("account panel", () -> (account[0] = lobby.getSupportFragmentManager()
                .findFragmentByTag(AccountFragment.class.getSimpleName())) != null && account[0].getView() != null);
        RecyclerView menu = account[0].getView().findViewById(com.renbevia.R.id.account_menu_rv);
        String title = lobby.getString(lobby.getResources().getIdentifier(rowKey, "string", lobby.getPackageName()));
        boolean tapped = false;
        for (int i = 0; i < menu.getAdapter().getItemCount() && !tapped; i++) {
            TextView tv = row(menu, i).findViewById(com.renbevia.R.id.simple_menu_item_title_tv);
            if (tv != null && title.contentEquals(tv.getText())) {
                ((View) tv.getParent()).performClick();
                tapped = true;
            }
        }
        assertTrue("no menu row " + title, tapped);
        Intent deepLink = shadowOf(lobby).getNextStartedActivity();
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
