/*
 * Opens a category's full grid from its "more" label and checks paging. The grid starts with the
 * games the row already holds, loads further windows as it scrolls, and stops at the category's
 * total. A second test recreates the grid's view through the back stack and expects the loaded
 * games to stay. A third passes a category with no games to the casino fragment's more handler, so
 * the grid has to load its first page itself.
 */
package com.renbevia.lobby;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.fragments.more_games.MoreGamesFragment;
import com.renbevia.models.CasinoItem;
import com.renbevia.models.games.BaseGameItem;

import org.junit.Test;

import java.util.ArrayList;

/** A category's "more" opens its grid; scrolling loads pages until the category's count. */
public class MoreGamesTest extends LobbyTestBase {

    @Test
    public void moreOpensTheGridAndScrollingLoadsUpToTheCount() {
        openGuestLobby();
        View casino = waitForFragment(CasinoFragment.class).getView();
        RecyclerView rows = waitForRows("category rows", casino, R.id.rv_category_games, n -> n > 0);
        row(rows, 0).findViewById(R.id.tv_more).performClick();

        RecyclerView grid = waitForFragment(MoreGamesFragment.class).getView().findViewById(R.id.more_games_rv);
        // the ten games the row held, then the next window of twenty
        waitFor("second page", () -> count(grid) == 30);
        // Scrolling down is repeated on each poll until the last window brings the count to 32.
        grid.scrollToPosition(29);
        waitFor("last page", () -> {
            grid.scrollBy(0, 200);
            return count(grid) == 32;
        });
        // Scrolling far past the end must not load anything beyond 32.
        grid.scrollBy(0, 2000);
        waitFor("idle", () -> true);
        assertEquals(32, count(grid));
        // The last row, position 31, is catalogue game 32.
        assertEquals(game(32).get("name").getAsString(), text(row(grid, 31), R.id.title));
    }

    @Test
    public void gridKeepsItsGamesWhenItsViewIsRecreated() {
        openGuestLobby();
        View casino = waitForFragment(CasinoFragment.class).getView();
        RecyclerView rows = waitForRows("category rows", casino, R.id.rv_category_games, n -> n > 0);
        row(rows, 0).findViewById(R.id.tv_more).performClick();
        View first = waitForFragment(MoreGamesFragment.class).getView();
        waitFor("second page", () -> count(first.findViewById(R.id.more_games_rv)) == 30);

        // The grid lives in main_container; going back rebuilds its view.
        coverAndGoBack(MoreGamesFragment.class, R.id.main_container);
        waitFor("grid back", () -> fragment(MoreGamesFragment.class) != null && fragment(MoreGamesFragment.class).getView() != null);
        RecyclerView grid = fragment(MoreGamesFragment.class).getView().findViewById(R.id.more_games_rv);
        // All 30 games are back straight away, with the first one still in place.
        assertEquals(30, count(grid));
        assertEquals(game(1).get("name").getAsString(), text(row(grid, 0), R.id.title));
    }

    /** A category may come without its first games; the grid then loads them itself. */
    @Test
    public void categoryWithoutCarriedGamesLoadsItsFirstPage() {
        openGuestLobby();
        CasinoFragment casino = waitForFragment(CasinoFragment.class);
        waitFor("category rows", () -> casino.getView().findViewById(R.id.rv_category_games) != null
                && count(casino.getView().findViewById(R.id.rv_category_games)) > 0);
        CasinoItem slots = DataController.getInstance().getCasinoItemList().get(0);
        // Only the category is reused; its games list is empty, so nothing is carried into the
        // grid.
        casino.onMoreClicked(new CasinoItem(slots.getCategory(), new BaseGameItem(new ArrayList<>(), 0)));
        RecyclerView grid = waitForFragment(MoreGamesFragment.class).getView().findViewById(R.id.more_games_rv);
        // At least 20 rows show that the grid fetched a page on its own.
        waitFor("first page", () -> count(grid) >= 20);
        assertEquals(game(1).get("name").getAsString(), text(row(grid, 0), R.id.title));
    }
}
