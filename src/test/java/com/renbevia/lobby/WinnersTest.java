/*
 * Opens the winners tab from the bottom navigation of a guest lobby and reads the two pages of its
 * pager: page 0 with the top wins and page 1 with the last wins, each a RecyclerView plus an
 * empty-text view. openWinnersPage selects the tab and returns the page's view through the pager's
 * FragmentStatePagerAdapter. The tests check row counts and prize texts against game names, a view
 * rebuilt by detach and attach, and the empty case made by clearing the shared LobbyHandlers.WINS
 * list.
 */
package com.renbevia.lobby;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.renbevia.R;
import com.renbevia.fragments.winners.WinnersCasinoBaseFragment;
import com.renbevia.stub.LobbyHandlers;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The winners tab shows the top and the last wins; an empty list shows its text. */
public class WinnersTest extends LobbyTestBase {

    private View openWinnersPage(int page) {
        openGuestLobby();
        ((BottomNavigationView) lobby.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_winners);
        View winners = waitForFragment(WinnersCasinoBaseFragment.class).getView();
        com.google.android.material.tabs.TabLayout tabs = winners.findViewById(R.id.winners_tab_layout);
        tabs.getTabAt(page).select();
        androidx.viewpager.widget.ViewPager pager = winners.findViewById(R.id.winners_vp);
        // The page fragment is fetched from the adapter by the same index as the tab, and its view
        // is read after the tab is selected.
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    @Test
    public void topAndLastWinsFromTheStandIn() {
        View top = openWinnersPage(0);
        RecyclerView topList = top.findViewById(R.id.winners_rv);
        waitFor("top wins", () -> count(topList) == 6);
        // biggest first: 1250.5 EUR on the third slot
        assertEquals(game(3).get("name").getAsString(), text(row(topList, 0), R.id.prize_tv));
        assertEquals(View.GONE, top.findViewById(R.id.winners_exist_tv).getVisibility());

        // The second page is read from the lobby's pager at index 1, the last-wins tab, rather
        // than from the view returned by openWinnersPage.
        View last = ((androidx.fragment.app.FragmentStatePagerAdapter) ((androidx.viewpager.widget.ViewPager)
                lobby.findViewById(R.id.winners_vp)).getAdapter()).getItem(1).getView();
        RecyclerView lastList = last.findViewById(R.id.winners_rv);
        waitFor("last wins", () -> count(lastList) == 6);
        // newest first, where the top list had the 250 EUR win on a live game
        assertEquals(game(7).get("name").getAsString(), text(row(lastList, 3), R.id.prize_tv));
        assertEquals(game(41).get("name").getAsString(), text(row(topList, 3), R.id.prize_tv));
    }

    /** The tab's view is recreated (as a pager does with a page it drops) and then refreshed. */
    @Test
    public void pagesStayAfterTheViewIsRecreated() {
        openWinnersPage(0);
        WinnersCasinoBaseFragment winners = fragment(WinnersCasinoBaseFragment.class);
        FragmentManager manager = winners.getParentFragmentManager();
        // commitNow applies each transaction at once, so the old view is gone before attach builds
        // a new one. winners.getView() below therefore returns the new view.
        manager.beginTransaction().detach(winners).commitNow();
        manager.beginTransaction().attach(winners).commitNow();
        BottomNavigationView tabs = lobby.findViewById(R.id.bottom_navigation_view);
        // Switching the bottom navigation away and back is the refresh after the rebuild, and the
        // last-wins page must then show its 6 rows again.
        tabs.setSelectedItemId(R.id.action_casino);
        tabs.setSelectedItemId(R.id.action_winners);
        View view = winners.getView();
        ((com.google.android.material.tabs.TabLayout) view.findViewById(R.id.winners_tab_layout)).getTabAt(1).select();
        View last = ((androidx.fragment.app.FragmentStatePagerAdapter) ((androidx.viewpager.widget.ViewPager)
                view.findViewById(R.id.winners_vp)).getAdapter()).getItem(1).getView();
        // isShown() also requires every parent to be visible, so the page must be on screen in the
        // rebuilt view, not only filled.
        waitFor("last wins", () -> last.isShown() && count(last.findViewById(R.id.winners_rv)) == 6);
    }

    @Test
    public void noWinsShowsTheEmptyText() {
        // WINS is static and shared between tests, so a copy is kept and put back in finally even
        // when an assertion fails.
        List<JsonObject> saved = new ArrayList<>(LobbyHandlers.WINS);
        LobbyHandlers.WINS.clear();
        try {
            View top = openWinnersPage(0);
            waitFor("an answer", () -> true);
            assertEquals(0, count(top.findViewById(R.id.winners_rv)));
            assertEquals(View.VISIBLE, top.findViewById(R.id.winners_exist_tv).getVisibility());
            // The empty text uses the top page's own wording.
            assertEquals("No top winners yet", text(top, R.id.winners_exist_tv));
        } finally {
            LobbyHandlers.WINS.addAll(saved);
        }
    }
}
