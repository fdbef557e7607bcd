/*
 * Opens each tournament screen from the launcher and checks what it shows. These are the list of
 * cards with their games, the details screen with its countdown and five tabs, the favourites tab,
 * and the leaderboard inside a running game. Each test calls openTournamentTab and then waits on
 * card(), find() and view children, because the content arrives after the screens open.
 * recreateView detaches and reattaches a fragment to check that a rebuilt view is filled again.
 * page() selects a details tab and returns a view from its page.
 */
package com.renbevia.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.renbevia.R;
import com.renbevia.fragments.favorite.tournaments.FavouriteTournamentFragment;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.tournament.games.TournamentGamesFragment;
import com.renbevia.fragments.tournament.tournament_more.TournamentMoreFragment;
import com.renbevia.fragments.web_view.WebViewFragment;
import com.renbevia.fragments.web_view.WebViewTournamentLeaderboardFragment;

import org.junit.Test;

/** The tournament screens, each opened from the launcher against the stand-in. */
public class TournamentScreensTest extends TournamentTestBase {

    /** The tournament tab lists live and upcoming tournaments with name, dates, fee, prize fund and their games. */
    @Test
    public void tournamentTabListsLiveAndUpcomingWithTheirGames() {
        RecyclerView list = openTournamentTab();
        // Three tournaments are listed, so the "no tournaments" text is hidden.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, tournamentFragment().getView().findViewById(R.id.tournaments_exist_tv).getVisibility());
        waitFor("cards", () -> card("Spring Slots Race") != null && card("Midnight Reels") != null);
        View header = ((RecyclerView) card("Spring Slots Race").findViewById(R.id.rv_main_tournament_sub)).getChildAt(0);
        // The dates are two stamps of the form NN.NN.NN NN:NN joined by an arrow. Only the shape
        // is checked, because the values depend on the current time.
        assertTrue(text(header, R.id.tv_date).matches("\\d\\d\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d → \\d\\d\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d"));
        assertText("Buy fee 10 EUR", header, R.id.tv_registration_amount);
        assertText("5,000 EUR", header, R.id.tv_prize_fund);
        // Games arrive from the lobby API: header, five games, footer.
        waitFor("games", () -> ((RecyclerView) card("Spring Slots Race").findViewById(R.id.rv_main_tournament_sub)).getAdapter().getItemCount() == 7);
        RecyclerView sub = card("Spring Slots Race").findViewById(R.id.rv_main_tournament_sub);
        assertText("Golden Reels", sub.getChildAt(1), R.id.tv_name);
        // The second card's games load separately, and it has a different item count from the
        // first card's seven.
        waitFor("cup games", () -> ((RecyclerView) card("Weekend Spin Cup").findViewById(R.id.rv_main_tournament_sub)).getAdapter().getItemCount() == 5);

        // No tournaments: the list shows its text.
        tournamentFragment().drawAdapter(new java.util.ArrayList<>());
        // drawAdapter with an empty list must bring the text back.
        assertEquals(View.VISIBLE, tournamentFragment().getView().findViewById(R.id.tournaments_exist_tv).getVisibility());
    }

    /** More opens the details with a countdown and five filled tabs; the games tab searches and the leaderboard refreshes. */
    @Test
    public void detailsShowCountdownAndFiveTabs() {
        openTournamentTab();
        waitFor("games", () -> card("Spring Slots Race") != null
                && ((RecyclerView) card("Spring Slots Race").findViewById(R.id.rv_main_tournament_sub)).getAdapter().getItemCount() == 7);
        card("Spring Slots Race").findViewById(R.id.btn_more).performClick();
        waitFor("details", () -> find(TournamentMoreFragment.class) != null && find(TournamentMoreFragment.class).getView() != null);
        View more = find(TournamentMoreFragment.class).getView();
        assertText("Spring Slots Race", more, R.id.tournament_title);
        assertText("5,000 EUR", more, R.id.prize_fund_tournament_tv);
        // The countdown is matched by its shape, because the values change every second.
        waitFor("countdown", () -> text(more, R.id.term_tournament_tv).matches("\\d+d : \\d+h : \\d+m : \\d+s"));
        TabLayout tabs = more.findViewById(R.id.tournament_more_tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Leaderboard", tabs.getTabAt(3).getText().toString());
        ViewPager pager = more.findViewById(R.id.tournament_more_vp);

        RecyclerView details = page(pager, 0, R.id.details_rv);
        waitFor("details row", () -> details.getChildCount() == 1);
        assertText("Live", details, R.id.status_tv);
        // "6/5" is the players text exactly as the server's data yields it.
        assertText("6/5", details, R.id.players_tv);
        assertText("10 EUR", details, R.id.buy_fee_tv);

        RecyclerView games = page(pager, 1, R.id.tournament_games_rv);
        assertEquals(8, games.getAdapter().getItemCount());
        // The search box is the text field of the appcompat SearchView next to the grid. The
        // filter applies only when the search action is sent.
        EditText query = ((View) games.getParent()).findViewById(androidx.appcompat.R.id.search_src_text);
        query.setText("gems");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, games.getAdapter().getItemCount());
        // A recreated view of the page shows the whole grid again.
        TournamentGamesFragment gamesPage = recreateView(find(TournamentGamesFragment.class));
        assertEquals(8, ((RecyclerView) gamesPage.getView().findViewById(R.id.tournament_games_rv)).getAdapter().getItemCount());

        RecyclerView prizes = page(pager, 2, R.id.prizes_rv);
        waitFor("prizes", () -> prizes.getChildCount() == 3);
        assertText("1st place", prizes.getChildAt(0), R.id.place_tv);
        assertText("50.0%", prizes.getChildAt(0), R.id.percent_tv);

        RecyclerView board = page(pager, 3, R.id.leaderboard_rv);
        waitFor("leaderboard", () -> board.getChildCount() > 1);
        assertText("You", board.getChildAt(0), R.id.number_tv);
        assertText("1", board.getChildAt(1), R.id.number_tv);
        // The points of ranks 1 and 2 are joined into one string, so a change in either row ends
        // the wait after the refresh.
        String before = text(board.getChildAt(1), R.id.points_tv) + text(board.getChildAt(2), R.id.points_tv);
        tabs.getTabAt(4).select();
        tabs.getTabAt(3).select();
        waitFor("points changed", () -> !before.equals(text(board.getChildAt(1), R.id.points_tv) + text(board.getChildAt(2), R.id.points_tv)));

        RecyclerView rules = page(pager, 4, R.id.rules_rv);
        waitFor("rules", () -> rules.getChildCount() == 1);
        // Only the start of the rules text is compared.
        assertTrue(text(rules, R.id.rules_discription_tv).startsWith("Play any of the tournament games"));
    }

    /** Marking a tournament favourite in its details puts it in the favourites tab; delete removes it. */
    @Test
    public void favouriteTournamentIsListedAndDeleted() {
        openTournamentTab();
        waitFor("card", () -> card("Weekend Spin Cup") != null);
        card("Weekend Spin Cup").findViewById(R.id.btn_more).performClick();
        waitFor("details", () -> find(TournamentMoreFragment.class) != null && find(TournamentMoreFragment.class).getView() != null);
        CheckBox favourite = find(TournamentMoreFragment.class).getView().findViewById(R.id.tournament_view_favorite_cb);
        // The checkbox is marked pressed before the click, as a real tap would leave it.
        favourite.setPressed(true);
        favourite.performClick();
        find(TournamentMoreFragment.class).getView().findViewById(R.id.iv_back).performClick();
        waitFor("details closed", () -> find(TournamentMoreFragment.class) == null);
        // Closing the details also removes the fragment of their games page.
        assertNull("pages close with the details", find(TournamentGamesFragment.class));

        ((BottomNavigationView) lobby.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_favorites);
        waitFor("favourites", () -> find(FavouriteTournamentFragment.class) != null && find(FavouriteTournamentFragment.class).getView() != null);
        FavouriteTournamentFragment favourites = find(FavouriteTournamentFragment.class);
        // onUpdate makes the favourites tab load the list that now holds the marked tournament.
        favourites.onUpdate();
        RecyclerView list = favourites.getView().findViewById(R.id.favorite_tournament_rv);
        waitFor("favourite card", () -> list.getChildCount() == 1);
        View delete = list.getChildAt(0).findViewById(R.id.delete_btn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitFor("deleted", () -> list.getAdapter().getItemCount() == 0);
        // 102 is Weekend Spin Cup, which was deleted, so the lookup must return null.
        assertNull(favourites.isFavoriteTournament(102));
    }

    /** A game of a live tournament shows the tournament tool, and it opens the leaderboard. */
    @Test
    public void gameOfTournamentShowsInGameLeaderboard() {
        openTournamentTab();
        waitFor("games", () -> card("Spring Slots Race") != null
                && ((RecyclerView) card("Spring Slots Race").findViewById(R.id.rv_main_tournament_sub)).getChildCount() > 1);
        ((RecyclerView) card("Spring Slots Race").findViewById(R.id.rv_main_tournament_sub)).getChildAt(1).performClick();
        waitFor("game details", () -> find(GameDetailsFragment.class) != null && find(GameDetailsFragment.class).getView() != null);
        find(GameDetailsFragment.class).getView().findViewById(R.id.play_game_free_btn).performClick();
        waitFor("game", () -> find(WebViewFragment.class) != null && find(WebViewFragment.class).getView() != null);
        View tool = find(WebViewFragment.class).getView().findViewById(R.id.cb_tournament);
        // The tournament tool appears only after the game view is showing and the game is found in
        // a live tournament.
        waitFor("tournament tool", () -> tool.getVisibility() == View.VISIBLE);
        tool.setPressed(true);
        tool.performClick();
        waitFor("leaderboard", () -> find(WebViewTournamentLeaderboardFragment.class) != null
                && find(WebViewTournamentLeaderboardFragment.class).getView() != null
                && ((RecyclerView) find(WebViewTournamentLeaderboardFragment.class).getView().findViewById(R.id.web_view_leaderboard_rv)).getChildCount() > 1);
        RecyclerView board = find(WebViewTournamentLeaderboardFragment.class).getView().findViewById(R.id.web_view_leaderboard_rv);
        // Row 0 is the player's own "You" row, and row 1 is rank 1.
        assertText("You", board.getChildAt(0), R.id.number_tv);
        assertText("1", board.getChildAt(1), R.id.number_tv);
        assertNotNull(text(board.getChildAt(1), R.id.user_id_tv));

        // A recreated view shows the leaderboard again.
        WebViewTournamentLeaderboardFragment leaderboard = recreateView(find(WebViewTournamentLeaderboardFragment.class));
        waitFor("leaderboard again", () -> ((RecyclerView) leaderboard.getView().findViewById(R.id.web_view_leaderboard_rv)).getChildCount() > 1);
    }

    /** Detaches and attaches the fragment, as a back-stack return does with its view. */
    private static <T extends Fragment> T recreateView(T fragment) {
        // commitNow runs each transaction at once. Detaching destroys the fragment's view, and
        // attaching creates a new one on the same instance, which is returned.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        return fragment;
    }

    /** The page of the details pager holding the view (pages are created for all five tabs). */
    @SuppressWarnings("unchecked")
    private <T extends View> T page(ViewPager pager, int tab, int id) {
        ((TabLayout) find(TournamentMoreFragment.class).getView().findViewById(R.id.tournament_more_tab_layout)).getTabAt(tab).select();
        // findViewById on the pager searches every page attached to it. Selecting the tab first,
        // then waiting until the id appears, makes sure the page holding it has been built. The
        // cast is unchecked and fails at the caller if the type is wrong.
        waitFor("page " + tab, () -> pager.findViewById(id) != null);
        return (T) pager.findViewById(id);
    }
}
