package com.renbevia.tournament;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.tournament.tournament_main.adapters.TournamentMainAdapter;
import com.renbevia.fragments.tournament.tournament_main.listeners.OnMainTournamentClickListener;
import com.renbevia.fragments.tournament.tournament_more.TournamentMoreFragment;
import com.renbevia.models.requests.tournament.ResultItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Rules the tournament jobs rest on. */
public class TournamentRulesTest extends TournamentTestBase {

    /** A card's header (details tab) and footer (games tab) report the card's own row. */
    @Test
    public void headerAndFooterReportTheCardRow() {
        RecyclerView list = openTournamentTab();
        List<String> clicks = new ArrayList<>();
        List<ResultItem> items = DataController.getInstance().getTournamentManager().getValues();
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
        int row = items.indexOf(DataController.getInstance().getTournamentManager().getResultItem(101));
        waitFor("games", () -> card("Spring Slots Race") != null
                && ((RecyclerView) card("Spring Slots Race").findViewById(R.id.rv_main_tournament_sub)).getAdapter().getItemCount() == 7);
        RecyclerView sub = card("Spring Slots Race").findViewById(R.id.rv_main_tournament_sub);
        sub.getChildAt(0).performClick();
        sub.scrollToPosition(6);
        waitFor("footer", () -> sub.findViewHolderForAdapterPosition(6) != null);
        sub.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals("[Spring Slots Race tab 0 row " + row + ", Spring Slots Race tab 1 row " + row + "]", clicks.toString());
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
        lobby.notifyConfigurationStateToAll(true);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        lobby.notifyConfigurationStateToAll(false);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }
}
