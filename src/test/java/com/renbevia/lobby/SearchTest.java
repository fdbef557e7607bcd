/*
 * Drives the lobby's search page through its SearchView. Each test opens the guest lobby, picks
 * the search item on the casino page, then types a query and submits it with the keyboard's search
 * action through search(). Results are read from the page's RecyclerView and from the empty-text
 * view, whose visibility is GONE when there are results and VISIBLE when there are none.
 */
package com.renbevia.lobby;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.fragments.search.SearchFragment;

import org.junit.Test;

/** The lobby search finds games by name on the server; no match shows the empty text. */
public class SearchTest extends LobbyTestBase {

    static void search(View searchRoot, String query) {
        // SearchView keeps its text field under the AppCompat id search_src_text; setting the text
        // only changes the query, and the IME search action below submits it.
        EditText field = searchRoot.findViewById(androidx.appcompat.R.id.search_src_text);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void queryFindsMatchingGamesAndNoMatchShowsEmptyText() {
        openGuestLobby();
        CasinoFragment casino = waitForFragment(CasinoFragment.class);
        select(casino, R.id.search);
        View search = waitForFragment(SearchFragment.class).getView();
        RecyclerView results = search.findViewById(R.id.search_games_rv);

        search(search, "Dragon");
        // Two rows are expected for Dragon, and the loop below checks that each of the two titles
        // contains the query.
        waitFor("results", () -> count(results) == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals(true, text(row(results, i), R.id.title).contains("Dragon"));
        }
        assertEquals(View.GONE, search.findViewById(R.id.search_item_exist_tv).getVisibility());

        search(search, "no such game");
        // The second query runs on the same page. Its zero count is asserted only after the empty
        // text shows, so the list is checked once the answer has arrived.
        waitFor("empty text", () -> search.findViewById(R.id.search_item_exist_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, count(results));
    }

    @Test
    public void searchShowsResultsAfterTheViewIsRecreated() {
        openGuestLobby();
        select(waitForFragment(CasinoFragment.class), R.id.search);
        View first = waitForFragment(SearchFragment.class).getView();
        search(first, "Dragon");
        waitFor("results", () -> count(first.findViewById(R.id.search_games_rv)) == 2);
        // The search page is covered in full_screen_container and then returned to. The next
        // search runs on the view from a fresh waitForFragment, not on first.
        coverAndGoBack(SearchFragment.class, R.id.full_screen_container);

        View search = waitForFragment(SearchFragment.class).getView();
        search(search, "Dragon");
        waitFor("results again", () -> count(search.findViewById(R.id.search_games_rv)) == 2);
    }
}
