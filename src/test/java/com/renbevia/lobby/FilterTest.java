/*
 * Drives the lobby's filter screen, a pager with providers on page 0 and categories on page 1. It
 * checks that a choice on one page narrows the labels offered on the other, and that tapping the
 * close arrow applies the current choices to the lobby's category rows. The helpers reach each
 * page's fragment through the pager's adapter, then read or click the checkboxes in its
 * categories_view container by their text. Every test starts from openGuestLobby, which clears
 * earlier filter selections. The last test swaps the providers handler on the stub server and
 * restores it in a finally block.
 */
package com.renbevia.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.R;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.fragments.filter.FilterConteinerFragment;
import com.renbevia.fragments.filter.categories_providers.CategoriesProvidersFragment;
import com.renbevia.stub.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

/** Providers narrow the categories and back; closing the filter applies it to the lobby. */
public class FilterTest extends LobbyTestBase {

    /** The labels of a filter page's checkboxes. */
    private static List<String> boxes(ViewPager pager, int page) {
        // The page fragment comes from the adapter's getItem, and its view must already exist, so
        // callers only use this inside waitFor.
        View view = ((CasinoBaseFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(page)).getView();
        ViewGroup flow = view.findViewById(R.id.categories_view);
        List<String> labels = new ArrayList<>();
        // Labels keep the container's child order, so callers can compare them with List.of in the
        // order the page lays them out.
        for (int i = 0; i < flow.getChildCount(); i++) labels.add(((CheckBox) flow.getChildAt(i)).getText().toString());
        return labels;
    }

    /**
     * Clicks each checkbox whose text equals the label, once each; a label with no box clicks
     * nothing and does not fail.
     */
    private static void check(ViewPager pager, int page, String label) {
        ViewGroup flow = ((CasinoBaseFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(page)).getView().findViewById(R.id.categories_view);
        for (int i = 0; i < flow.getChildCount(); i++) {
            CheckBox box = (CheckBox) flow.getChildAt(i);
            if (box.getText().toString().equals(label)) {
                // The box is marked pressed before the click, as a user's touch would leave it.
                box.setPressed(true);
                box.performClick();
            }
        }
    }

    @Test
    public void providersNarrowCategoriesAndClosingFiltersTheLobby() {
        openGuestLobby();
        CasinoFragment casino = waitForFragment(CasinoFragment.class);
        View lobbyView = casino.getView();
        waitForRows("category rows", lobbyView, R.id.rv_category_games, n -> n == 4);
        select(casino, R.id.filter_casino);
        View filter = waitForFragment(FilterConteinerFragment.class).getView();
        ViewPager pager = filter.findViewById(R.id.filter_vp);
        TabLayout tabs = filter.findViewById(R.id.filter_tab_layout);
        // Four provider boxes show that page 0 has loaded before anything is clicked.
        waitFor("providers", () -> boxes(pager, 0).size() == 4);

        check(pager, 0, "Tundra Gaming");
        // With Tundra Gaming chosen, the categories page must shrink to that provider's only
        // category, Live casino; choosing it then shrinks the providers page to Tundra Gaming
        // alone.
        tabs.getTabAt(1).select();
        waitFor("categories of the provider", () -> boxes(pager, 1).equals(List.of("Live casino")));
        check(pager, 1, "Live casino");
        tabs.getTabAt(0).select();
        waitFor("providers of the category", () -> boxes(pager, 0).equals(List.of("Tundra Gaming")));

        // The arrow closes the filter. The lobby view captured before opening is reused, so its
        // category list must be refreshed in place down to one row.
        filter.findViewById(R.id.arrow_iv).performClick();
        waitFor("filtered lobby", () -> count(lobbyView.findViewById(R.id.rv_category_games)) == 1);
        assertEquals("Live casino", text(row(lobbyView.findViewById(R.id.rv_category_games), 0), R.id.tv_category_title));
    }

    /** The lobby's category rows once it has the given number of them. */
    private static List<String> rows(View lobbyView, int count) {
        // Waiting for the exact count doubles as the check on it. Titles are then read in adapter
        // order, and each row read waits until that row is laid out.
        waitFor(count + " rows", () -> count(lobbyView.findViewById(R.id.rv_category_games)) == count);
        RecyclerView rows = lobbyView.findViewById(R.id.rv_category_games);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) titles.add(text(row(rows, i), R.id.tv_category_title));
        return titles;
    }

    /**
     * Opens the filter through the casino fragment's options item and returns the newest filter
     * container's pager once it has a view.
     */
    private ViewPager openFilter(CasinoFragment casino) {
        select(casino, R.id.filter_casino);
        return waitForFragment(FilterConteinerFragment.class).getView().findViewById(R.id.filter_vp);
    }

    private void closeFilter() {
        fragment(FilterConteinerFragment.class).getView().findViewById(R.id.arrow_iv).performClick();
    }

    @Test
    public void closingAppliesExactlyTheCurrentChoices() {
        openGuestLobby();
        CasinoFragment casino = waitForFragment(CasinoFragment.class);
        View lobbyView = casino.getView();
        rows(lobbyView, 4);

        // A provider alone.
        ViewPager pager = openFilter(casino);
        waitFor("providers", () -> boxes(pager, 0).size() == 4);
        check(pager, 0, "Quartz Studio");
        closeFilter();
        // Quartz Studio alone leaves two rows: Slots and Jackpot games.
        assertEquals(List.of("Slots", "Jackpot games"), rows(lobbyView, 2));

        // Another provider with a category, then both taken back for a third provider alone.
        ViewPager second = openFilter(casino);
        TabLayout tabs = fragment(FilterConteinerFragment.class).getView().findViewById(R.id.filter_tab_layout);
        waitFor("providers", () -> boxes(second, 0).size() == 4);
        // The reopened filter is clicked on Quartz Studio again. The following expectations treat
        // this as taking the earlier choice back, leaving Orchid Play, whose categories are the
        // three listed below.
        check(second, 0, "Quartz Studio");
        check(second, 0, "Orchid Play");
        tabs.getTabAt(1).select();
        waitFor("categories of the provider", () -> boxes(second, 1).equals(List.of("Slots", "Table games", "Jackpot games")));
        check(second, 1, "Table games");
        tabs.getTabAt(0).select();
        // Choosing Table games narrows the providers page to the two providers that have it.
        waitFor("providers of the category", () -> boxes(second, 0).equals(List.of("Nebula Games", "Orchid Play")));
        closeFilter();
        assertEquals(List.of("Table games"), rows(lobbyView, 1));

        ViewPager third = openFilter(casino);
        TabLayout thirdTabs = fragment(FilterConteinerFragment.class).getView().findViewById(R.id.filter_tab_layout);
        // The filter reopens with Table games still chosen, so page 0 offers only its two
        // providers. Unchecking Orchid Play and then Table games brings back all four labels on
        // each page.
        waitFor("providers of the category", () -> boxes(third, 0).size() == 2);
        check(third, 0, "Orchid Play");
        thirdTabs.getTabAt(1).select();
        waitFor("all categories", () -> boxes(third, 1).size() == 4);
        check(third, 1, "Table games");
        thirdTabs.getTabAt(0).select();
        waitFor("all providers", () -> boxes(third, 0).size() == 4);
        check(third, 0, "Nebula Games");
        closeFilter();
        // Only Nebula Games remains chosen, which gives three rows.
        assertEquals(List.of("Slots", "Table games", "Jackpot games"), rows(lobbyView, 3));
    }

    /** A providers request the server refuses is not sent again and again; closing leaves no page behind. */
    @Test
    public void refusedProvidersAreAskedOnceAndClosingLeavesNoPages() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Every request to the providers path is counted and answered with status 500.
        StubServer.HttpHandler providers = stub.http("/lobby/providers", request -> {
            asked.incrementAndGet();
            return new MockResponse().setResponseCode(500);
        });
        try {
            openGuestLobby();
            select(waitForFragment(CasinoFragment.class), R.id.filter_casino);
            View filter = waitForFragment(FilterConteinerFragment.class).getView();
            ViewPager pager = filter.findViewById(R.id.filter_vp);
            TabLayout tabs = filter.findViewById(R.id.filter_tab_layout);
            // Categories are chosen first, so returning to the providers page makes it ask for
            // providers again and meet the refusal.
            tabs.getTabAt(1).select();
            waitFor("categories", () -> boxes(pager, 1).size() == 4);
            check(pager, 1, "Slots");
            tabs.getTabAt(0).select();
            // After the first refusal, the sleep and the always-true wait leave room for any
            // repeated request before the count is asserted to be exactly one.
            waitFor("the refusal", () -> asked.get() > 0);
            Thread.sleep(500);
            waitFor("idle", () -> true);
            assertEquals(1, asked.get());

            filter.findViewById(R.id.arrow_iv).performClick();
            // Once the container is gone, no categories or providers page fragment may still be
            // added anywhere in the activity.
            waitFor("filter closed", () -> fragment(FilterConteinerFragment.class) == null);
            assertNull(fragment(CategoriesProvidersFragment.class));
        } finally {
            // Puts the previous handler back even when an assertion above fails.
            stub.http("/lobby/providers", providers);
        }
    }
}
