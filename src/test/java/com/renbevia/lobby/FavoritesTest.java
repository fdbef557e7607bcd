/*
 * Marks two lobby games as favourite from their details screens, then checks the favourites tab
 * across an Activity restart, a search opened from that tab, and deleting the favourites one by
 * one. markFavourite reuses GameDetailsTest's opener and closes the details with back.
 * favouriteGames switches the bottom navigation and returns the list inside the new fragment.
 * Every change is awaited on the list's row count.
 */
package com.renbevia.lobby;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.CasinoGameActivity;
import com.renbevia.R;
import com.renbevia.fragments.favorite.FavoriteFragment;
import com.renbevia.fragments.favorite.games.FavouriteGamesFragment;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.search.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Games marked favourite in their details fill the favourites tab, stay after a restart, can be searched and deleted. */
public class FavoritesTest extends LobbyTestBase {

    /**
     * The favourite checkbox is the action view of the toolbar menu item, which exists only once
     * the details screen has set up its menu.
     */
    private void markFavourite(int slot) {
        GameDetailsTest.openDetailsOfSlot(this, slot);
        waitFor("details menu", () -> ((Toolbar) lobby.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favorite) != null);
        CheckBox favourite = (CheckBox) ((Toolbar) lobby.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favorite).getActionView();
        // The box is set pressed as a touch would leave it, then clicked.
        favourite.setPressed(true);
        favourite.performClick();
        lobby.onBackPressed();
        waitFor("details closed", () -> fragment(GameDetailsFragment.class) == null);
    }

    private RecyclerView favouriteGames() {
        ((BottomNavigationView) lobby.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_favorites);
        return waitForFragment(FavouriteGamesFragment.class).getView().findViewById(R.id.favorite_games_rv);
    }

    @Test
    public void favouritesFillTheTabSurviveRestartSearchAndDelete() {
        openGuestLobby();
        markFavourite(0);
        markFavourite(1);
        RecyclerView games = favouriteGames();
        waitFor("two favourites", () -> count(games) == 2);

        // A new CasinoGameActivity is built, and the favourites it shows have to come from
        // somewhere that outlives the old one.
        lobby = Robolectric.buildActivity(CasinoGameActivity.class).setup().get();
        RecyclerView restarted = favouriteGames();
        waitFor("favourites after a restart", () -> count(restarted) == 2);

        select(fragment(FavoriteFragment.class), R.id.search);
        View search = waitForFragment(SearchFragment.class).getView();
        // Searches with the first five characters of game 2's name in lower case, such as "starb"
        // for "Starburst". A name shorter than five characters would make substring throw.
        SearchTest.search(search, game(2).get("name").getAsString().substring(0, 5).toLowerCase());
        waitFor("filtered favourites", () -> count(search.findViewById(R.id.search_games_rv)) == 1);
        assertEquals(game(2).get("name").getAsString(), text(row(search.findViewById(R.id.search_games_rv), 0), R.id.title));
        lobby.onBackPressed();
        waitFor("search closed", () -> fragment(SearchFragment.class) == null);

        // Deleting row 0 twice empties the list, because after the first delete the remaining
        // favourite moves to position 0.
        row(restarted, 0).findViewById(R.id.delete_btn).performClick();
        waitFor("one favourite left", () -> count(restarted) == 1);
        row(restarted, 0).findViewById(R.id.delete_btn).performClick();
        waitFor("empty text", () -> count(restarted) == 0);
        View tab = fragment(FavouriteGamesFragment.class).getView();
        // At zero favourites the tab shows its empty-state text.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.favorite_games_exist_tv).getVisibility());
    }
}
