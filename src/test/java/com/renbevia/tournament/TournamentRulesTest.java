/*
 * Covers rules the tournament screens depend on. A card's header and footer report the card's own
 * row and tab. A card that is rebound from a finished tournament to a running one has More
 * enabled, and a null list means no cards. Empty prize and leaderboard replies do not cause
 * repeated requests. A reply without data keeps the in-game leaderboard connection answering. The
 * list's column count follows rotation after the details have been closed. answer() rewrites the
 * replies to a named request, and the AtomicInteger it returns is read as a request count.
 */
package com.renbevia.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.renbevia.R;
import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.tournament.tournament_main.adapters.TournamentMainAdapter;
import com.renbevia.fragments.tournament.tournament_main.listeners.OnMainTournamentClickListener;
import com.renbevia.fragments.tournament.tournament_more.TournamentMoreFragment;
import com.renbevia.fragments.web_view.presenter.WebViewBasePresenter;
import com.renbevia.models.requests.tournament.ResultItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Rules the tournament screens rest on. */
public class TournamentRulesTest extends TournamentTestBase {

    /** A card's header (details tab) and footer (games tab) report the card's own row. */
    @Test
    public void headerAndFooterReportTheCardRow() {
        RecyclerView list = openTournamentTab();
        List<String> clicks = new ArrayList<>();
        List<ResultItem> items = DataController.getInstance().getTournamentManager().getValues();
        // The adapter is replaced with one built over the manager's own items, so the row
        // positions in the recorded clicks match the indexes in items.
        list.setAdapter(new TournamentMainAdapter(items, new OnMainTournamentClickListener() {
            @Override
            public void onMoreClicked(ResultItem resultItem, int tab, int position) {
                clicks.add(resultItem.getName() + " tab " + tab + " row " + position);
            }

            @Override
            public void onJoinTournamentClicked(int tournamentId, int position) {
            }
        }, item -> {
        }));
        // The expected row is the index of tournament 101, Spring Slots Race, in the manager's
        // list.
        int row = items.indexOf(DataController.getInstance().getTournamentManager().getResultItem(101));
        waitFor("games", () -> card("Spring Slots Race") != null
                && ((RecyclerView) card("Spring Slots Race").findViewById(R.id.rv_main_tournament_sub)).getAdapter().getItemCount() == 7);
        RecyclerView sub = card("Spring Slots Race").findViewById(R.id.rv_main_tournament_sub);
        // Child 0 is the header, which reports tab 0. Position 6 is the footer, which reports tab
        // 1. The footer needs a scroll before it has a view holder.
        sub.getChildAt(0).performClick();
        sub.scrollToPosition(6);
        waitFor("footer", () -> sub.findViewHolderForAdapterPosition(6) != null);
        sub.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals("[Spring Slots Race tab 0 row " + row + ", Spring Slots Race tab 1 row " + row + "]", clicks.toString());
        // Eight games, five shown: the footer counts the other three.
        assertEquals("All games (+3)", text(sub.findViewHolderForAdapterPosition(6).itemView, R.id.tv_name));
    }

    /** A card reused from a finished tournament for a running one has More enabled; no list shows no cards. */
    @Test
    @SuppressWarnings("unchecked")
    public void reusedCardEnablesMoreAndNoListIsEmpty() {
        RecyclerView list = openTournamentTab();
        ResultItem item = DataController.getInstance().getTournamentManager().getResultItem(101);
        int row = DataController.getInstance().getTournamentManager().getValues().indexOf(item);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A single holder, with view type 0, is bound twice. First it is bound with an end date in
        // the past, as a finished card. Then the real end date is restored and the holder is bound
        // again, as a card reused for a running tournament.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        String end = item.getEndDate();
        item.setEndDate("2000-01-01T00:00:00");
        adapter.bindViewHolder(holder, row);
        item.setEndDate(end);
        adapter.bindViewHolder(holder, row);
        assertTrue(holder.itemView.findViewById(R.id.btn_more).isEnabled());

        ((TournamentMainAdapter) list.getAdapter()).updateItems(null);
        // updateItems(null) leaves the adapter empty rather than failing.
        assertEquals(0, adapter.getItemCount());
    }

    /** An empty prize structure or leaderboard (no players yet) in a reply is not asked for again and again. */
    @Test
    public void emptyPrizesAndLeaderboardAreNotAskedForAgainAndAgain() {
        openTournamentTab();
        // Every get_tournament reply gets an empty PrizeStructure array. The leaderboard replies
        // pass through unchanged, so they can still be empty when nobody has played yet.
        AtomicInteger prizes = answer("get_tournament", (n, data) -> {
            data.getAsJsonObject().getAsJsonObject("result").add("PrizeStructure", new JsonArray());
            return data;
        });
        AtomicInteger boards = answer("get_tournament_stats", (n, data) -> data);
        waitFor("card", () -> card("Midnight Reels") != null);
        card("Midnight Reels").findViewById(R.id.btn_more).performClick();
        waitFor("details", () -> find(TournamentMoreFragment.class) != null && find(TournamentMoreFragment.class).getView() != null);
        TabLayout tabs = find(TournamentMoreFragment.class).getView().findViewById(R.id.tournament_more_tab_layout);
        // Tabs 2 and 3 are the prizes tab and the leaderboard tab. Opening them is what requests
        // both lists.
        tabs.getTabAt(2).select();
        tabs.getTabAt(3).select();
        // waitFor is used here as a two-second pause. Fewer than five requests each in that time
        // counts as not asking again and again.
        long end = System.currentTimeMillis() + 2000;
        waitFor("two seconds", () -> System.currentTimeMillis() > end);
        assertTrue(prizes + " prize requests", prizes.get() < 5);
        assertTrue(boards + " leaderboard requests", boards.get() < 5);
    }

    /** An in-game leaderboard reply without data leaves the swarm connection answering. */
    @Test
    public void inGameLeaderboardReplyWithoutDataKeepsTheConnection() {
        openTournamentTab();
        // n == 1 is the first request: its reply becomes a JSON null. Later replies pass through
        // as they are.
        answer("get_top_player_list", (n, data) -> n == 1 ? JsonNull.INSTANCE : data);
        List<Object> results = new ArrayList<>();
        // The handler runs on the main looper and records every message that reaches it.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg);
            }
        };
        new WebViewBasePresenter().getTopPlayerList(lobby, "4001", handler);
        new WebViewBasePresenter().getTopPlayerList(lobby, "4001", handler);
        // Two requests are made. Only the second reply carries data, so exactly one message means
        // that the empty reply did not break the connection.
        waitFor("the second answer", () -> results.size() == 1);
    }

    /** After a details screen (and its games tab) closed, rotation still reaches the list. */
    @Test
    public void rotationReachesTheListAfterDetailsClosed() {
        RecyclerView list = openTournamentTab();
        waitFor("card", () -> card("Weekend Spin Cup") != null);
        card("Weekend Spin Cup").findViewById(R.id.btn_more).performClick();
        waitFor("details", () -> find(TournamentMoreFragment.class) != null && find(TournamentMoreFragment.class).getView() != null);
        find(TournamentMoreFragment.class).getView().findViewById(R.id.iv_back).performClick();
        waitFor("details closed", () -> find(TournamentMoreFragment.class) == null);
        // After the details have closed, true must give the list two columns and false one.
        lobby.notifyConfigurationStateToAll(true);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        lobby.notifyConfigurationStateToAll(false);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }
}
