/*
 * Checks the lobby shell built by ShellTestBase. A guest lobby has five bottom tabs and five pager
 * pages, with the casino page first and a guest account menu. A signed-in lobby shows the player's
 * name and ID, moves to the cashier tab on a balance tap, opens the account page by deep link and
 * logs out. A last case stores favourites through the lobby and reads them back through
 * FavoriteManager.
 */
package com.renbevia.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.CasinoGameActivity;
import com.renbevia.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.models.games.GameItem;
import com.renbevia.room.FavoriteManager;

import org.junit.Test;

import java.util.Arrays;

/** The guest lobby with its tabs, the account panel, log out; and the favourites store. */
public class LobbyShellTest extends ShellTestBase {

    @Test
    public void guestLobbyOpensWithItsTabsAndAGuestMenu() {
        CasinoGameActivity lobby = guestLobby();
        // A guest lobby is started without a USER_TOKEN extra.
        assertNull(lobby.getIntent().getStringExtra("USER_TOKEN"));
        Menu menu = ((BottomNavigationView) lobby.findViewById(R.id.bottom_navigation_view)).getMenu();
        assertEquals(5, menu.size());
        // The tournament tab is shown because the config sets haveTournament to true.
        assertTrue("config haveTournament=true shows the tab", menu.findItem(R.id.action_tournament).isVisible());
        assertTrue(menu.findItem(R.id.action_casino).isChecked());
        ViewPager pager = lobby.findViewById(R.id.tabs_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(lobby, 0) instanceof CasinoFragment);

        // The guest panel has five rows, ending with Log in instead of Log out.
        RecyclerView account = openAccount(lobby);
        assertEquals(Arrays.asList("Promotions", "Settings", "Help and other", "Our apps", "Log in"), titles(account));
    }

    @Test
    public void accountPanelOfAPlayerBalanceTapAndLogOut() {
        CasinoGameActivity lobby = signedInLobby();
        assertEquals("1001", lobby.getIntent().getStringExtra("USER_ID"));
        RecyclerView account = openAccount(lobby);
        // A player's panel has eight rows, the last of them Log out.
        assertEquals(8, account.getAdapter().getItemCount());
        assertEquals("Log out", titles(account).get(7));
        assertEquals("demo", ((android.widget.TextView) lobby.findViewById(R.id.account_name)).getText().toString());
        assertEquals("ID 1001", ((android.widget.TextView) lobby.findViewById(R.id.account_id)).getText().toString());

        // A balance tap both selects the cashier item and moves the pager to page 3, so the two
        // are expected to stay in step.
        lobby.findViewById(R.id.account_balance).performClick();
        BottomNavigationView nav = lobby.findViewById(R.id.bottom_navigation_view);
        assertEquals(R.id.action_cashier, nav.getSelectedItemId());
        assertEquals(3, ((ViewPager) lobby.findViewById(R.id.tabs_view_pager)).getCurrentItem());

        // Personal details opens the account page (its two-factor row is in TwoFactorTest).
        tapRow(openAccount(lobby), "Personal details");
        assertEquals("app://profile", shadowOf(lobby).getNextStartedActivity().getDataString());

        tapRow(openAccount(lobby), "Log out");
        // Logout is done once the auth token is cleared; after that the login flag is off and the
        // user id is back to 0.
        waitFor("logged out", () -> lobby.getCasinoUser().getUserAuthToken() == null);
        assertFalse(UserCommonManager.isUserLogeIn(lobby, UserCommonType.Casino));
        assertEquals(0L, lobby.getCasinoUser().getUserId());
    }

    @Test
    public void favouritesAreKeptAndReadBack() {
        CasinoGameActivity lobby = guestLobby();
        GameItem game = new com.google.gson.Gson().fromJson("{\"id\":77,\"name\":\"Stand-in Slot\"}", GameItem.class);
        lobby.addGameItemToFavorite(game);
        // A second add of the same game still leaves a single favourite.
        lobby.addGameItemToFavorite(game);
        assertEquals(1, lobby.getFavoriteGames().size());
        // The stored game is read back by its id, 77, with its name intact.
        assertEquals("Stand-in Slot", FavoriteManager.getGame(lobby, 77).getName());
        lobby.removeGameItemFromFavorite(game);
        // After removal the lookup by id returns null.
        assertNull(lobby.isFavoriteGame(77));
    }
}
