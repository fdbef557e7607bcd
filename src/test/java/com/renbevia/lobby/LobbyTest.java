/*
 * Checks the guest lobby's first screen: the slider and one row per category with their titles,
 * "more" labels and game strips. It also checks that a slide opens its game's details. The other
 * tests cover edge cases of rebinding and recycling. With the sidebar request refused, the slider
 * shows placeholders, and taps on placeholders or on stale views during a rebind open nothing. A
 * holder recycled from the "all games" tile to a game must open that game.
 */
package com.renbevia.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.more_games.MoreGamesFragment;
import com.renbevia.stub.StubServer;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;

/** The guest lobby shows the slider and one row per category; a slide opens its game. */
public class LobbyTest extends LobbyTestBase {

    @Test
    public void sliderAndCategoryRowsThenSlideOpensItsGame() {
        openGuestLobby();
        View casino = waitForFragment(CasinoFragment.class).getView();
        RecyclerView rows = waitForRows("category rows", casino, R.id.rv_category_games, n -> n == 4);
        View slots = row(rows, 0);
        assertEquals("Slots", text(slots, R.id.tv_category_title));
        // Ten games shown plus 22 matches the 32 games MoreGamesTest loads for this first
        // category.
        assertEquals("More (+22)", text(slots, R.id.tv_more));
        // ten games and the "all games" tile
        assertEquals(11, count(slots.findViewById(R.id.rv_games)));
        assertEquals("Live casino", text(row(rows, 2), R.id.tv_category_title));

        RecyclerView slider = casino.findViewById(R.id.rv_slider);
        waitFor("slides", () -> slider.getChildCount() > 0);
        View slide = slider.getChildAt(0);
        // two widgets padded to seven: 3, 33, 3, 33, ...
        int gameId = slider.getChildAdapterPosition(slide) % 7 % 2 == 0 ? 3 : 33;
        // For example, position 9 gives 9 % 7 = 2, which is even, so game 3; position 12 gives 5,
        // odd, so game 33.
        slide.performClick();
        View details = waitForFragment(GameDetailsFragment.class).getView();
        assertEquals(game(gameId).get("name").getAsString(), text(details, R.id.name_game_tv));
        assertEquals(game(gameId).get("provider_title").getAsString(), text(details, R.id.name_partner_tv));
    }

    /** Without slides the slider shows placeholders: a tap on one opens nothing; rebound rows and a tap while they refresh hold. */
    @Test
    public void placeholdersReboundRowsAndATapWhileRefreshing() {
        // Refusing the sidebar request leaves the slider with placeholders only.
        StubServer.HttpHandler sidebar = stub.http("/lobby/sidebar", request -> new MockResponse().setResponseCode(500));
        try {
            openGuestLobby();
            View casino = waitForFragment(CasinoFragment.class).getView();
            waitForRows("category rows", casino, R.id.rv_category_games, n -> n == 4);
            RecyclerView slider = casino.findViewById(R.id.rv_slider);
            waitFor("placeholders", () -> slider.getChildCount() > 0);
            // Tapping a placeholder must open nothing, which the null details fragment below
            // confirms.
            slider.getChildAt(0).performClick();

            ((RecyclerView) casino.findViewById(R.id.casino_main_rv)).getAdapter().notifyDataSetChanged();
            waitFor("rebound slider", () -> ((RecyclerView) casino.findViewById(R.id.rv_slider)).getChildCount() > 0);

            RecyclerView rows = casino.findViewById(R.id.rv_category_games);
            // The "more" view is taken, the rows are rebound, and then the stale view is tapped
            // during the refresh; neither details nor the grid may open.
            View more = row(rows, 0).findViewById(R.id.tv_more);
            rows.getAdapter().notifyDataSetChanged();
            more.performClick();
            waitFor("idle", () -> true);
            assertNull(fragment(GameDetailsFragment.class));
            assertNull(fragment(MoreGamesFragment.class));
        } finally {
            stub.http("/lobby/sidebar", sidebar);
        }
    }

    /** The "all games" tile's holder, scrolled back in as a game, opens that game. */
    @Test
    public void gameInTheAllGamesTilesHolderOpensTheGame() {
        openGuestLobby();
        View casino = waitForFragment(CasinoFragment.class).getView();
        RecyclerView rows = waitForRows("category rows", casino, R.id.rv_category_games, n -> n == 4);
        RecyclerView strip = row(rows, 0).findViewById(R.id.rv_games);
        // Position 10 is the "all games" tile. Scrolling back a little on each poll lets the same
        // holder be recycled until it is bound to one of the ten games at positions 0 to 9.
        strip.scrollToPosition(10);
        View tile = row(strip, 10);
        waitFor("the tile's holder showing a game", () -> {
            strip.scrollBy(-100, 0);
            return tile.getParent() == strip && strip.getChildAdapterPosition(tile) >= 0 && strip.getChildAdapterPosition(tile) < 10;
        });
        tile.performClick();
        waitForFragment(GameDetailsFragment.class);
        assertNull(fragment(MoreGamesFragment.class));
    }
}
