/*
 * Shared setup and view helpers for the lobby tests. Both open methods drive the welcome screen as
 * a user would, build CasinoGameActivity from the intent it starts, and store it in lobby. The
 * fragment, waitForFragment and coverAndGoBack helpers read that field, so a test must open a
 * lobby first. The static helpers read RecyclerView rows and texts, waiting through waitFor until
 * views are laid out. game reads the stub server's seeded catalogue, so tests compare the UI with
 * the data the server returns.
 */
package com.renbevia.lobby;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renbevia.CasinoGameActivity;
import com.renbevia.R;
import com.renbevia.StubTestBase;
import com.renbevia.controllers.data.DataController;
import com.renbevia.controllers.data.filter.FilterManager;
import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.stub.StubServer;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import java.util.function.IntPredicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Opens the lobby the way the app does: the welcome screen's "enter as guest". */
abstract class LobbyTestBase extends StubTestBase {

    /**
     * Set by both open methods; fragment lookups go through this activity's fragment manager.
     */
    protected CasinoGameActivity lobby;

    protected CasinoGameActivity openGuestLobby() {
        // a new app process starts without lobby filters (earlier tests' choices live in statics)
        FilterManager filters = DataController.getInstance().getFilterManager();
        filters.clearSelectedCategories(FilterPath.CASINO);
        filters.clearSelectedProviders(FilterPath.CASINO);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WelcomeViewCasinoActivity welcome = Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The guest button is clicked again on each poll until the welcome activity has started
        // its next activity; next[0] keeps the intent that was captured.
        waitFor("the lobby intent", () -> {
            welcome.findViewById(R.id.enter_as_guest).performClick();
            return (next[0] = shadowOf(welcome).getNextStartedActivity()) != null;
        });
        lobby = Robolectric.buildActivity(CasinoGameActivity.class, next[0]).setup().get();
        return lobby;
    }

    /** Signs the seeded demo user in on the welcome screen's login page; the app then opens the lobby. */
    protected CasinoGameActivity openSignedInLobby() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WelcomeViewCasinoActivity welcome = Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor("the login screen", () -> {
            welcome.findViewById(R.id.sign_in).performClick();
            return (next[0] = shadowOf(welcome).getNextStartedActivity()) != null;
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().visible().get();
        ViewGroup form = login.findViewById(R.id.pages_container);
        // The form's fields are found by tag, and the wait lasts until the password field exists.
        waitFor("the login form", () -> form.findViewWithTag("password") != null);
        ((EditText) form.findViewWithTag("username")).setText("demo");
        ((EditText) form.findViewWithTag("password")).setText("demo1234");
        login.findViewById(R.id.sign_in_button).performClick();
        // The lobby intent is read from the welcome activity, not from the login activity.
        waitFor("the lobby intent", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        lobby = Robolectric.buildActivity(CasinoGameActivity.class, next[0]).setup().get();
        return lobby;
    }

    /** The newest added fragment of the type, searched through child managers too. */
    protected <F extends Fragment> F fragment(Class<F> type) {
        // Returns null when no added fragment of the type exists.
        return find(lobby.getSupportFragmentManager(), type);
    }

    /**
     * Walks only added fragments, depth-first. Each later match replaces the earlier one, so a
     * match in a child manager wins over its parent, and the last match in list order wins
     * overall.
     */
    private static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        F found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) found = type.cast(fragment);
            if (fragment.isAdded()) {
                F child = find(fragment.getChildFragmentManager(), type);
                if (child != null) found = child;
            }
        }
        return found;
    }

    protected <F extends Fragment> F waitForFragment(Class<F> type) {
        // A fragment only counts once its view exists, because callers read views straight away.
        waitFor(type.getSimpleName(), () -> fragment(type) != null && fragment(type).getView() != null);
        return fragment(type);
    }

    protected static void select(Fragment fragment, int itemId) {
        // Calls the fragment's options handler directly with a fake menu item of that id.
        fragment.onOptionsItemSelected(new RoboMenuItem(itemId));
    }

    protected static int count(View recyclerView) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) recyclerView).getAdapter();
        // A list with no adapter counts as 0 rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The list under the root, once it is there and its row count passes the check. */
    protected static RecyclerView waitForRows(String what, View root, int listId, IntPredicate rows) {
        waitFor(what, () -> root.findViewById(listId) != null && rows.test(count(root.findViewById(listId))));
        return root.findViewById(listId);
    }

    /** The laid-out row at the adapter position, once it is there. */
    protected static View row(RecyclerView recyclerView, int position) {
        // Waits until the position has a view holder, so the position must be laid out or be
        // brought into view by the caller.
        waitFor("row " + position, () -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        // The view with the id must be a TextView, or the cast throws.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** A game of the stand-in's seeded catalogue. */
    protected static JsonObject game(int id) {
        for (JsonElement game : StubServer.data("lobby_catalogue.json").getAsJsonObject().getAsJsonArray("games")) {
            if (game.getAsJsonObject().get("id").getAsInt() == id) return game.getAsJsonObject();
        }
        // An id missing from the catalogue throws instead of returning null.
        throw new IllegalArgumentException("no game " + id);
    }

    protected static ViewGroup group(View view) {
        return (ViewGroup) view;
    }

    /** Covers the fragment with another on the back stack and goes back, which recreates its view. */
    protected void coverAndGoBack(Class<? extends Fragment> type, int containerId) {
        // The container is replaced by an empty fragment on the back stack, and the wait lasts
        // until the given type is no longer added. popBackStack is asynchronous, so callers wait
        // for the fragment's new view themselves.
        lobby.getSupportFragmentManager().beginTransaction().replace(containerId, new Fragment())
                .addToBackStack(null).commit();
        waitFor("covered", () -> fragment(type) == null);
        lobby.getSupportFragmentManager().popBackStack();
    }
}
