/*
 * Drives a Robolectric launcher activity through guest entry into the lobby activity, switches the
 * lobby's bottom navigation to the tournament tab, and gives subclasses lookups into that tab's
 * fragment, list and cards. openTournamentTab must run first, because lobby, lobbyController and
 * every lookup built on tournamentFragment read the lobby it creates. answer wraps a swarm command
 * handler on stub so a test can count and rewrite its replies. It records the handler it replaced
 * for each command, and closeLobby puts that handler back after tearing the lobby down.
 */
package com.renbevia.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.renbevia.CasinoGameActivity;
import com.renbevia.R;
import com.renbevia.StubTestBase;
import com.renbevia.config.ConfigUtil;
import com.renbevia.stub.StubServer;
import com.renbevia.fragments.tournament.tournament_main.TournamentCasinoBaseFragment;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

/** Opens the lobby from the launcher and finds the tournament tab's views. */
abstract class TournamentTestBase extends StubTestBase {

    /**
     * Set by openTournamentTab and null before it runs; the lookups below dereference it.
     */
    protected WelcomeViewCasinoActivity welcome;
    protected CasinoGameActivity lobby;
    /**
     * Kept so closeLobby can take the lobby through pause, stop and destroy; it stays null in a
     * test that never opened the lobby.
     */
    private ActivityController<CasinoGameActivity> lobbyController;
    /**
     * Maps each command name to the handler answer replaced first; a second answer on the same
     * command keeps the first entry, so restoring returns the handler in place before the test
     * rather than an earlier wrapper.
     */
    private final java.util.Map<String, StubServer.CommandHandler> swapped = new java.util.HashMap<>();

    /** Launcher, then "enter as guest", then the tournament tab of the lobby it starts. */
    protected RecyclerView openTournamentTab() {
        // Granted before the launcher activity is created, so it starts with both storage
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        welcome = Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().visible().get();
        // Guest entry waits until ConfigUtil can answer for haveTournament; config returns null
        // while that lookup throws.
        waitFor("config", () -> config("haveTournament") != null);
        Intent[] next = new Intent[1];
        // The click repeats on each poll until the launcher records a started activity;
        // getNextStartedActivity takes that Intent, and the one-element array carries it out of
        // the lambda.
        waitFor("the lobby intent", () -> {
            welcome.findViewById(R.id.enter_as_guest).performClick();
            return (next[0] = shadowOf(welcome).getNextStartedActivity()) != null;
        });
        // The lobby is built from that exact Intent, so it receives whatever extras guest entry
        // put on it.
        lobbyController = Robolectric.buildActivity(CasinoGameActivity.class, next[0]).setup().visible();
        lobby = lobbyController.get();
        return showTournamentTab();
    }

    /**
     * Leaves the lobby as a player would: an open details screen or game leaderboard polls on its
     * own Timer thread until stopped, and would otherwise keep sending on the shared swarm socket
     * in later test classes.
     */
    @After
    public void closeLobby() {
        // Null when openTournamentTab was never called in this test.
        if (lobbyController != null) {
            lobbyController.pause().stop().destroy();
        }
        // JUnit creates a new instance for each test, so swapped holds only handlers replaced in
        // this test, and each one goes back through stub.swarm.
        swapped.forEach(stub::swarm);
    }

    /** Counts the stand-in's answers to the command, each passed through the edit (given its count) until the test ends. */
    protected AtomicInteger answer(String command, BiFunction<Integer, JsonElement, JsonElement> edit) {
        // The count is incremented before edit runs, so the first reply is edited with 1 and the
        // second with 2, and the returned counter reads how many replies were made.
        AtomicInteger count = new AtomicInteger();
        // The array lets the wrapper call the handler that stub.swarm returns, which is known only
        // after the wrapper has been passed in.
        StubServer.CommandHandler[] original = new StubServer.CommandHandler[1];
        // Each call first gets the earlier handler's reply for the same params and client, then
        // hands it to edit; wrapping a command twice chains the wrappers.
        original[0] = stub.swarm(command, (params, client) -> edit.apply(count.incrementAndGet(), original[0].handle(params, client)));
        swapped.putIfAbsent(command, original[0]);
        return count;
    }

    /**
     * Waits until the bottom navigation exists and shows a visible tournament item, selects it,
     * then waits until the tournament RecyclerView has at least one laid-out child; an empty
     * tournament list never satisfies this wait.
     */
    protected RecyclerView showTournamentTab() {
        waitFor("tournament tab", () -> lobby.findViewById(R.id.bottom_navigation_view) != null
                && ((BottomNavigationView) lobby.findViewById(R.id.bottom_navigation_view)).getMenu().findItem(R.id.action_tournament) != null
                && ((BottomNavigationView) lobby.findViewById(R.id.bottom_navigation_view)).getMenu().findItem(R.id.action_tournament).isVisible());
        ((BottomNavigationView) lobby.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_tournament);
        waitFor("tournament list", () -> tournamentList() != null && tournamentList().getChildCount() > 0);
        return tournamentList();
    }

    /**
     * Turns any exception from ConfigUtil.get into null, so callers can poll before configuration
     * is loaded.
     */
    protected static String config(String key) {
        try {
            return ConfigUtil.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Searches only the lobby's top-level fragments, unlike find; returns null while the tab's
     * fragment is not attached.
     */
    protected TournamentCasinoBaseFragment tournamentFragment() {
        for (Fragment fragment : lobby.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TournamentCasinoBaseFragment) {
                return (TournamentCasinoBaseFragment) fragment;
            }
        }
        return null;
    }

    protected RecyclerView tournamentList() {
        TournamentCasinoBaseFragment fragment = tournamentFragment();
        // Null both when the fragment is missing and when its view is not yet created, so waits
        // can poll this without throwing.
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.rv_tournaments);
    }

    /** The card of the named tournament, scrolled into view; null until it is laid out. */
    protected View card(String name) {
        // Positions come from the tournament manager's values, taken to be in the adapter's order;
        // the loop stops at the smaller of the two sizes, so it never asks for a position the
        // adapter lacks.
        RecyclerView list = tournamentList();
        java.util.List<com.renbevia.models.requests.tournament.ResultItem> items =
                com.renbevia.controllers.data.DataController.getInstance().getTournamentManager().getValues();
        for (int i = 0; i < items.size() && i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(items.get(i).getName())) {
                // Scrolling and then idling the main looper lets the RecyclerView bind a holder
                // for position i; without the idle, an off-screen item can still have no holder.
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        }
        // Also null when no tournament has that name.
        return null;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Fragment of the given class anywhere under the activity. */
    protected <T extends Fragment> T find(Class<T> type) {
        return find(lobby.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first: each fragment is tested before its children, and a child manager is read
        // only for added fragments, since getChildFragmentManager throws for a fragment that has
        // no host.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    protected static void assertText(String expected, View parent, int id) {
        assertEquals(expected, text(parent, id));
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
