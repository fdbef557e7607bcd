/*
 * Drives the tournament tab as a guest. Join opens a sign-in dialog, its positive button opens the
 * login activity, and the demo credentials sign in. The tests then check the join state in two
 * places: in the tournament manager, by id, and on the card's button. The first test checks it
 * across a list reload, the details screen and logout. The second checks that the joined player's
 * "You" row on the leaderboard shows new points after a refresh. card() is looked up again after
 * every wait, because the list can rebind its rows.
 */
package com.renbevia.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.renbevia.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.tournament.tournament_more.TournamentMoreFragment;
import com.renbevia.utils.views.circular_indicator_button.BetCoCircularIndicatorButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Join asks a guest to sign in; signed in, Join completes, stays so, and is reset by logout. */
public class TournamentJoinTest extends TournamentTestBase {

    /**
     * Ids the tournament manager uses for the cards of the same names. They are passed to getState
     * and getResultItem.
     */
    private static final int MIDNIGHT_REELS = 103;
    private static final int WEEKEND_SPIN_CUP = 102;

    /** A guest's Join asks to sign in; the demo player signs in on the login page it opens. */
    private void signInThroughJoin(String tournament) {
        waitFor("card", () -> card(tournament) != null);
        card(tournament).findViewById(R.id.join_now_btn).performClick();
        waitFor("sign-in dialog", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent in place while waiting. getNextStartedActivity
        // then consumes it, and the intent must name LoginActivity.
        waitFor("login page", () -> shadowOf(lobby).peekNextStartedActivity() != null);
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        // visible() is needed because editTexts keeps only views for which isShown() is true, and
        // that requires them to be attached to a visible window.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().visible().get();
        List<EditText> fields = new ArrayList<>();
        waitFor("login form", () -> {
            fields.clear();
            // The form must show exactly two fields. A third shown field would keep the wait from
            // ending.
            return editTexts(login.findViewById(R.id.pages_container), fields).size() == 2;
        });
        fields.get(0).setText("demo");
        fields.get(1).setText("demo1234");
        login.findViewById(R.id.sign_in_button).performClick();
        waitFor("signed in", () -> UserCommonManager.isUserLogeIn(lobby, UserCommonType.Casino));
    }

    @Test
    public void guestSignsInThenJoinsAndLogoutResetsTheButton() {
        openTournamentTab();
        signInThroughJoin("Midnight Reels");

        // The card is looked up again after signing in, because the wait's own label expects the
        // list to be reloaded.
        waitFor("reloaded card", () -> card("Midnight Reels") != null);
        card("Midnight Reels").findViewById(R.id.join_now_btn).performClick();
        // Joining counts as done only when the manager's state and the card's button are both
        // COMPLETE.
        waitFor("joined", () -> DataController.getInstance().getTournamentManager().getState(MIDNIGHT_REELS) == BetCoCircularIndicatorButton.State.COMPLETE
                && card("Midnight Reels") != null
                && joinButton().getState() == BetCoCircularIndicatorButton.State.COMPLETE);

        // Reopened: the list is asked again and the server's participation keeps it complete.
        tournamentFragment().onUpdate();
        // After onUpdate asks for the list again, isParticipated from the server's reply has to
        // keep the button COMPLETE.
        waitFor("reloaded as joined", () -> card("Midnight Reels") != null
                && DataController.getInstance().getTournamentManager().getResultItem(MIDNIGHT_REELS).isParticipated()
                && joinButton().getState() == BetCoCircularIndicatorButton.State.COMPLETE);
        card("Midnight Reels").findViewById(R.id.btn_more).performClick();
        waitFor("details", () -> find(TournamentMoreFragment.class) != null && find(TournamentMoreFragment.class).getView() != null);
        // The details screen reads the same joined state, so its own Join button must be COMPLETE
        // too.
        assertEquals(BetCoCircularIndicatorButton.State.COMPLETE,
                ((BetCoCircularIndicatorButton) find(TournamentMoreFragment.class).getView().findViewById(R.id.btn_join)).getState());
        find(TournamentMoreFragment.class).getView().findViewById(R.id.iv_back).performClick();
        waitFor("details closed", () -> find(TournamentMoreFragment.class) == null);

        // Logout must reset the manager's state and the card's button to DEFAULT.
        lobby.logOut();
        waitFor("logged out", () -> !UserCommonManager.isUserLogeIn(lobby, UserCommonType.Casino)
                && DataController.getInstance().getTournamentManager().getState(MIDNIGHT_REELS) == BetCoCircularIndicatorButton.State.DEFAULT
                && card("Midnight Reels") != null && joinButton().getState() == BetCoCircularIndicatorButton.State.DEFAULT);
    }

    /** The leaderboard's "You" row follows the joined player's points on each refresh. */
    @Test
    public void joinedPlayersOwnRowFollowsTheRefresh() {
        openTournamentTab();
        signInThroughJoin("Weekend Spin Cup");
        waitFor("reloaded card", () -> card("Weekend Spin Cup") != null);
        card("Weekend Spin Cup").findViewById(R.id.join_now_btn).performClick();
        waitFor("joined", () -> DataController.getInstance().getTournamentManager().getState(WEEKEND_SPIN_CUP) == BetCoCircularIndicatorButton.State.COMPLETE
                && card("Weekend Spin Cup") != null);
        card("Weekend Spin Cup").findViewById(R.id.btn_more).performClick();
        waitFor("details", () -> find(TournamentMoreFragment.class) != null && find(TournamentMoreFragment.class).getView() != null);
        View more = find(TournamentMoreFragment.class).getView();
        TabLayout tabs = more.findViewById(R.id.tournament_more_tab_layout);
        // Tab 3 is the leaderboard. More than one child means the "You" row plus at least one
        // ranked row.
        tabs.getTabAt(3).select();
        waitFor("leaderboard", () -> more.findViewById(R.id.leaderboard_rv) != null
                && ((RecyclerView) more.findViewById(R.id.leaderboard_rv)).getChildCount() > 1);
        RecyclerView board = more.findViewById(R.id.leaderboard_rv);
        assertEquals("You", text(board.getChildAt(0), R.id.number_tv));
        String before = text(board.getChildAt(0), R.id.points_tv);
        // Selecting tab 4 and then tab 3 again starts a leaderboard refresh. The wait ends once
        // the "You" row shows different points.
        tabs.getTabAt(4).select();
        tabs.getTabAt(3).select();
        waitFor("own points refreshed", () -> !before.equals(text(board.getChildAt(0), R.id.points_tv)));
    }

    private BetCoCircularIndicatorButton joinButton() {
        // Always the Midnight Reels card, so it is used only by the first test.
        return card("Midnight Reels").findViewById(R.id.join_now_btn);
    }

    /**
     * Unlike ShellTestBase.collect, this skips fields that are not shown and does not look inside
     * an EditText. It returns the list it was given, so the result can be used directly in a
     * condition.
     */
    private static List<EditText> editTexts(View view, List<EditText> found) {
        if (view instanceof EditText && view.isShown()) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
