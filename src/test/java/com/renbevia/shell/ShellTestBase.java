/*
 * Builds the app's launcher activity under Robolectric and drives it to the game lobby, either as
 * a guest or by signing in with the demo credentials. Both paths start with welcome(), which
 * grants the storage permissions and creates the welcome activity, and then waitForConfig, so that
 * no button is pressed before the screen is ready. Both end in lobby(), which builds the lobby
 * from the intent the welcome activity started and waits until the first pager page has a view.
 * openAccount then gives the account menu a fixed layout so that titles and tapRow can read its
 * rows. forgetConfig empties the static cache map in ConfigUtil so that a changed config is read
 * again.
 */
package com.renbevia.shell;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.CasinoGameActivity;
import com.renbevia.R;
import com.renbevia.StubTestBase;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.config.ConfigUtil;
import com.renbevia.fragments.account.AccountFragment;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Starts the app at its launcher against the stand-in, as a guest or through the login screen. */
public abstract class ShellTestBase extends StubTestBase {

    /**
     * Both storage permissions are granted before setup, so creating the activity does not stop at
     * the permission request that StartTest triggers on purpose when they are missing.
     */
    static WelcomeViewCasinoActivity welcome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().get();
    }

    static void waitForConfig(WelcomeViewCasinoActivity welcome) {
        // The other helpers call this before they click anything. While the site name is still
        // empty, the welcome screen is treated as not ready.
        TextView siteName = welcome.findViewById(R.id.site_name);
        waitFor("site name", () -> siteName.getText().length() > 0);
    }

    static CasinoGameActivity guestLobby() {
        WelcomeViewCasinoActivity welcome = welcome();
        waitForConfig(welcome);
        // The click makes the welcome activity start the lobby. getNextStartedActivity consumes
        // that intent, and lobby() asserts that it is not null.
        welcome.findViewById(R.id.enter_as_guest).performClick();
        return lobby(shadowOf(welcome).getNextStartedActivity());
    }

    /** Sign in on the login screen the welcome screen opens; the lobby opens with the player. */
    protected static CasinoGameActivity signedInLobby() {
        WelcomeViewCasinoActivity welcome = welcome();
        waitForConfig(welcome);
        // A one-element array lets the lambdas store the intent they find, because a lambda can
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        // signInClick is repeated on every check until some started intent appears. Each check
        // consumes at most one intent, so the first non-null one is the one used to build the
        // login screen.
        waitFor("login screen", () -> {
            welcome.signInClick();
            return (next[0] = shadowOf(welcome).getNextStartedActivity()) != null;
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        List<EditText> fields = new ArrayList<>();
        // The fields are gathered again on each check, because the pages container fills in later.
        // The list is cleared first so that one round does not add to the last. The first two
        // EditTexts in tree order are taken as the user name and the password.
        waitFor("login form", () -> {
            fields.clear();
            collect(login.findViewById(R.id.pages_container), EditText.class, fields);
            return fields.size() >= 2;
        });
        fields.get(0).setText("demo");
        fields.get(1).setText("demo1234");
        login.findViewById(R.id.sign_in_button).performClick();
        // The intent is read from the welcome activity, not from the login activity. An intent
        // without USER_TOKEN is consumed and skipped, so the wait only ends on the signed-in lobby
        // intent.
        waitFor("lobby intent", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null
                && next[0].getStringExtra("USER_TOKEN") != null);
        return lobby(next[0]);
    }

    static CasinoGameActivity lobby(Intent intent) {
        assertNotNull(intent);
        CasinoGameActivity lobby = Robolectric.buildActivity(CasinoGameActivity.class, intent).setup().get();
        // The lobby counts as open only once page 0 has a view. page() returns null until then.
        waitFor("lobby pages", () -> page(lobby, 0) != null);
        return lobby;
    }

    /**
     * Returns null both when the pager has no adapter or too few pages (for example, a count of 3
     * with index 3) and when the fragment has no view yet. This lets callers use it directly as a
     * wait condition.
     */
    static Fragment page(CasinoGameActivity lobby, int index) {
        androidx.viewpager.widget.ViewPager pager = lobby.findViewById(R.id.tabs_view_pager);
        if (pager.getAdapter() == null || pager.getAdapter().getCount() <= index) {
            return null;
        }
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return page.getView() != null ? page : null;
    }

    /** The toolbar's user item on the casino page opens the account panel. */
    protected static RecyclerView openAccount(CasinoGameActivity lobby) {
        ((CasinoFragment) page(lobby, 0)).onOptionsItemSelected(new RoboMenuItem(R.id.user));
        // The account fragment is looked up by the simple name of its class, used as its tag. The
        // wait also requires its view, because the menu is read from that view next.
        Fragment[] account = new Fragment[1];
        waitFor("account panel", () -> (account[0] = lobby.getSupportFragmentManager()
                .findFragmentByTag(AccountFragment.class.getSimpleName())) != null && account[0].getView() != null);
        RecyclerView menu = account[0].getView().findViewById(R.id.account_menu_rv);
        // Measuring and laying out the menu at exactly 1080 by 4000 pixels gives it a size, so it
        // binds its rows. titles and tapRow read view holders by position, and they would get null
        // for a row that was not laid out.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 4000);
        return menu;
    }

    /** Titles of the menu rows, top to bottom. */
    static List<String> titles(RecyclerView menu) {
        List<String> titles = new ArrayList<>();
        // A position with no view holder would throw a NullPointerException here. This depends on
        // the layout that openAccount performs.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) menu.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.simple_menu_item_title_tv)).getText().toString());
        }
        return titles;
    }

    /** Taps the menu row with that title. */
    protected static void tapRow(RecyclerView menu, String title) {
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            TextView tv = menu.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.simple_menu_item_title_tv);
            // contentEquals compares the characters of the CharSequence, so a styled label still
            // matches. On duplicate titles only the first row is tapped. The click goes to the
            // title's parent view, not to the text itself.
            if (title.contentEquals(tv.getText())) {
                ((View) tv.getParent()).performClick();
                return;
            }
        }
        // No row with that title fails the test instead of doing nothing.
        throw new AssertionError("no row " + title);
    }

    /**
     * Depth-first search in tree order: a parent is added before its children, and the root itself
     * counts. Hidden views are included, unlike editTexts in TournamentJoinTest, which keeps only
     * views that are shown.
     */
    static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The app keeps config values for the process; a test that changes the config starts afresh. */
    static void forgetConfig() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ConfigUtil.class, "cache")).clear();
    }
}
