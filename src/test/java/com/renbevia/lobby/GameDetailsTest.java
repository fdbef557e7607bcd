/*
 * Opens a game's details from a category row of the lobby and checks its texts and which play
 * buttons show for a guest and for a signed-in player. It then follows the play buttons into the
 * web view fragment. The open helpers are static so other tests can reuse them, as JackpotTest
 * does. Pages the web view would load are fetched directly over HTTP with get. The exit link's
 * target is handed to the web view client to check that it closes the game.
 */
package com.renbevia.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.web_view.WebViewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** A game's details; Play free opens the fun page and its exit link closes it; a guest's Play asks to sign in. */
public class GameDetailsTest extends LobbyTestBase {

    /**
     * The position counts from 0 within the Slots row's games strip.
     */
    static View openDetailsOfSlot(LobbyTestBase test, int position) {
        return openDetails(test, "Slots", position);
    }

    static View openDetails(LobbyTestBase test, String category, int position) {
        View casino = test.waitForFragment(CasinoFragment.class).getView();
        // Waits for all four category rows, so the title scan below can find any of them.
        waitFor("category rows", () -> casino.findViewById(R.id.rv_category_games) != null
                && count(casino.findViewById(R.id.rv_category_games)) == 4);
        RecyclerView rows = casino.findViewById(R.id.rv_category_games);
        int index = 0;
        while (!category.equals(text(row(rows, index), R.id.tv_category_title))) index++;
        row(row(rows, index).findViewById(R.id.rv_games), position).performClick();
        return test.waitForFragment(GameDetailsFragment.class).getView();
    }

    /**
     * Returns the Location header for any 3xx status, otherwise the whole body decoded as UTF-8.
     * Redirects are not followed, so a redirecting link yields its target rather than the page
     * behind it.
     */
    static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        if (connection.getResponseCode() / 100 == 3) return connection.getHeaderField("Location");
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole stream as one token; an empty body
            // makes next throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void playFreeOpensTheFunPageAndItsExitLinkClosesIt() throws IOException {
        openGuestLobby();
        View details = openDetailsOfSlot(this, 0);
        // The first Slots tile is catalogue game 1.
        assertEquals(game(1).get("name").getAsString(), text(details, R.id.name_game_tv));
        assertEquals(game(1).get("description").getAsString(), text(details, R.id.info_game_tv));
        assertEquals(View.VISIBLE, details.findViewById(R.id.play_game_free_btn).getVisibility());

        details.findViewById(R.id.play_game_free_btn).performClick();
        WebView webView = waitForFragment(WebViewFragment.class).getView().findViewById(R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Fun mode is requested by query parameters, and the URL must carry no token.
        assertTrue(url, url.contains("gameid=4001") && url.contains("openType=fun") && !url.contains("token="));
        String page = get(url);
        assertTrue(page, page.contains("Fun mode"));
        // Pulls the href of the element with id exit out of the page. Without such an element,
        // replaceAll returns the whole page, and building a URL from it then fails.
        String exit = get(page.replaceAll("(?s).*id=\"exit\" href=\"([^\"]+)\".*", "$1"));
        // The exit target is handed to the web view client as if the page had navigated there; the
        // web view fragment must then be removed.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, exit);
        waitFor("game closed", () -> fragment(WebViewFragment.class) == null);
    }

    /** Live casino games have no fun mode: no Play free, for a guest or a signed-in player. */
    @Test
    public void guestSeesNoPlayFreeWithoutAFunMode() {
        openGuestLobby();
        assertEquals(View.GONE, openDetails(this, "Live casino", 0).findViewById(R.id.play_game_free_btn).getVisibility());
    }

    @Test
    public void signedInPlayerSeesNoPlayFreeWithoutAFunMode() {
        openSignedInLobby();
        View details = openDetails(this, "Live casino", 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.play_game_btn).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.play_game_free_btn).getVisibility());
    }

    @Test
    public void guestPlayAsksToSignIn() {
        openGuestLobby();
        openDetailsOfSlot(this, 0).findViewById(R.id.play_game_btn).performClick();
        waitFor("idle", () -> true);
        // A guest gets a dialog instead of a game page.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(fragment(WebViewFragment.class));
    }

    @Test
    public void signedInPlayOpensTheRealPageWithTheUsersToken() throws IOException {
        openSignedInLobby();
        openDetailsOfSlot(this, 0).findViewById(R.id.play_game_btn).performClick();
        WebView webView = waitForFragment(WebViewFragment.class).getView().findViewById(R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The real-mode URL carries the signed-in user's token, and the fetched page shows the
        // demo account's real-money text.
        assertTrue(url, url.contains("openType=real") && url.contains("token=auth-1001-"));
        assertTrue(get(url).contains("Real money: demo"));
    }
}
