/*
 * Checks the lobby's jackpot strip against JackpotManager's static data. Totals rise as updates
 * are pushed, a card opens the container with one tab per jackpot, and a pool row opens that
 * pool's details. The pool list is found by walking the container's view tree and taking a shown
 * list with the expected pool count, since the container may hold more than one list with that id.
 * A second test recreates the container's view through the back stack, checks that pool amounts
 * still change, and taps a row during a rebind. A third test opens a game through
 * GameDetailsTest's helper to find the in-game jackpot toggle.
 */
package com.renbevia.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.R;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.fragments.jackpot.JackpotContainerFragment;
import com.renbevia.fragments.jackpot.fragments.JackpotSubDetailsFragment;
import com.renbevia.fragments.jackpot.manager.JackpotManager;
import com.renbevia.fragments.web_view.WebViewFragment;
import com.renbevia.models.jackpot.SubscribeJackpotResponse;
import com.renbevia.utils.views.ticker_view.TickerView;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** The jackpot strip follows the pushed totals; a jackpot opens its pools, a pool its details. */
public class JackpotTest extends LobbyTestBase {

    @Test
    public void stripFollowsUpdatesAndOpensPoolsAndDetails() {
        openGuestLobby();
        View casino = waitForFragment(CasinoFragment.class).getView();
        waitForRows("jackpot cards", casino, R.id.rv_jackpot, n -> n == 2);
        // The sum for key 701 is read once, so the wait passes only after a pushed update raises
        // it.
        long total = JackpotManager.getPoolListSumm(701);
        waitFor("a pushed update", () -> JackpotManager.getPoolListSumm(701) > total);

        row(casino.findViewById(R.id.rv_jackpot), 0).performClick();
        View container = waitForFragment(JackpotContainerFragment.class).getView();
        TabLayout tabs = container.findViewById(R.id.jackpot_tab_layout);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // Comparing sets ignores the order of the tabs.
        assertEquals(Set.of("Mega Drop", "Table Bonus"), titles);

        // The selected tab's index picks the response at the same index of JackpotManager's list.
        SubscribeJackpotResponse first = JackpotManager.getAsList().get(tabs.getSelectedTabPosition());
        RecyclerView list = findPoolList(container, first.getPoolGroup().getPoolList().size());
        assertEquals(first.getPoolGroup().getPoolList().get(0).getDisplayName(), text(row(list, 0), R.id.jackpot_pool_name));
        row(list, 0).performClick();
        View details = waitForFragment(JackpotSubDetailsFragment.class).getView();
        assertEquals(first.getPoolGroup().getPoolList().get(0).getDisplayName(), text(details, R.id.jackpot_name));
    }

    /** The pools come back, still live, after the panel's view is recreated; a tap while they refresh is ignored. */
    @Test
    public void poolsStayLiveAfterTheViewIsRecreated() {
        openGuestLobby();
        View casino = waitForFragment(CasinoFragment.class).getView();
        RecyclerView cards = waitForRows("jackpot cards", casino, R.id.rv_jackpot, n -> n == 2);
        row(cards, 0).performClick();
        waitForFragment(JackpotContainerFragment.class);
        // Returning from the cover rebuilds the container's view while the fragment itself stays.
        coverAndGoBack(JackpotContainerFragment.class, R.id.full_screen_container);

        View container = waitForFragment(JackpotContainerFragment.class).getView();
        TabLayout tabs = container.findViewById(R.id.jackpot_tab_layout);
        SubscribeJackpotResponse first = JackpotManager.getAsList().get(tabs.getSelectedTabPosition());
        RecyclerView list = findPoolList(container, first.getPoolGroup().getPoolList().size());
        // The amount is captured after the rebuild, so the wait passes only when the rebuilt row
        // still receives updates.
        String amount = ((TickerView) row(list, 0).findViewById(R.id.jackpot_pool_amount)).getText();
        waitFor("a pushed update", () -> !amount.equals(((TickerView) row(list, 0).findViewById(R.id.jackpot_pool_amount)).getText()));

        // The row view is held, every row is rebound, and then the old view is tapped while the
        // refresh is pending; that tap must not open the details.
        View pool = row(list, 0);
        list.getAdapter().notifyDataSetChanged();
        pool.performClick();
        waitFor("idle", () -> true);
        assertNull(fragment(JackpotSubDetailsFragment.class));
    }

    /** The shown page's pool list: the laid-out one whose size is the jackpot's pool count. */
    private static RecyclerView findPoolList(View container, int size) {
        // A one-element array lets the lambda hand the found list back out.
        RecyclerView[] found = new RecyclerView[1];
        waitFor("pool list", () -> {
            // Cleared on each poll, so a list found on an earlier pass that is no longer shown or
            // sized right is not returned.
            found[0] = null;
            collect(container, size, found);
            return found[0] != null;
        });
        return found[0];
    }

    private static void collect(View view, int size, RecyclerView[] found) {
        // Depth-first walk; a later match overwrites an earlier one, so the last matching list in
        // tree order wins.
        if (view instanceof RecyclerView && view.getId() == R.id.jackpots_games_rv && view.isShown() && count(view) == size) {
            found[0] = (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), size, found);
            }
        }
    }

    @Test
    public void aGameWithAJackpotShowsTheInGameTool() {
        openGuestLobby();
        // the third slot has the "Mega Drop" jackpot
        GameDetailsTest.openDetailsOfSlot(this, 2).findViewById(R.id.play_game_free_btn).performClick();
        View game = waitForFragment(WebViewFragment.class).getView();
        // The toggle only has to become visible after the web view fragment opens.
        waitFor("the jackpot tool", () -> game.findViewById(R.id.cb_jackpot).getVisibility() == View.VISIBLE);
    }
}
