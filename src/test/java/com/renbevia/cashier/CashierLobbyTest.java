/*
 * Robolectric end-to-end test that drives the real activities through one flow. It goes from the
 * welcome screen, through guest entry, into the lobby, selects the cashier tab, signs in from the
 * notice and opens deposit. It then launches a game and opens the cashier from the game's balance.
 * Each step triggers the UI and then polls with waitFor until the asynchronous result appears.
 * Robolectric does not launch activities from intents, so each next activity is taken from the
 * shadow's started-activity queue and built by hand. The lobby field must be set before find is
 * used.
 */
package com.renbevia.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.CasinoGameActivity;
import com.renbevia.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.cashier.activities.DepositActivity;
import com.renbevia.common.cashier.fragments.CashierFragment;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.fragments.empty_view.EmptyViewFragment;
import com.renbevia.fragments.game_details.GameDetailsFragment;
import com.renbevia.fragments.web_view.WebViewFragment;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The lobby's cashier tab: a guest sees the sign-in notice; signed in, the hub; in a game the balance opens it full screen. */
public class CashierLobbyTest extends CashierTestBase {

    private CasinoGameActivity lobby;

    @Test
    public void cashierTabSignInThenGameBalanceOpensFullScreenCashier() {
        // Granted up front so that the storage permission check finds nothing to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WelcomeViewCasinoActivity welcome = Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The click is retried on every poll until an activity start is recorded; the intent is
        // kept in a one-slot array because a lambda can only capture effectively final locals.
        waitFor("the lobby", () -> {
            welcome.findViewById(R.id.enter_as_guest).performClick();
            return (next[0] = shadowOf(welcome).getNextStartedActivity()) != null;
        });
        // visible() attaches the activity to a window, so its views report as shown.
        lobby = Robolectric.buildActivity(CasinoGameActivity.class, next[0]).setup().visible().get();
        waitFor("bottom navigation", () -> lobby.findViewById(R.id.bottom_navigation_view) != null);
        ((BottomNavigationView) lobby.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_cashier);
        // As a guest, the notice fragment is shown and the cashier fragment is present but hidden.
        waitFor("sign-in notice", () -> find(EmptyViewFragment.class) != null && !find(EmptyViewFragment.class).isHidden());
        assertTrue(find(CashierFragment.class).isHidden());

        click(find(EmptyViewFragment.class).getView().findViewById(R.id.btn_sign_in));
        // peek leaves the intent queued, so getNextStartedActivity on the next line can still take
        // it.
        waitFor("login page", () -> shadowOf(lobby).peekNextStartedActivity() != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(lobby).getNextStartedActivity()).setup().visible().get();
        List<EditText> fields = new ArrayList<>();
        // Counts only EditTexts that are shown, so hidden pages of the container are skipped; the
        // two found are taken as user name and password, in layout order.
        waitFor("login form", () -> editTexts(login.findViewById(R.id.pages_container), fields).size() == 2);
        fields.get(0).setText("demo");
        fields.get(1).setText("demo1234");
        login.findViewById(R.id.sign_in_button).performClick();
        // Sign-in completes asynchronously; the check goes through UserCommonManager on the lobby,
        // not through the login activity.
        waitFor("signed in", () -> UserCommonManager.isUserLogeIn(lobby, UserCommonType.Casino));
        // After sign-in, the lobby swaps the two fragments, hiding the notice and showing the hub.
        waitFor("cashier hub", () -> !find(CashierFragment.class).isHidden() && find(EmptyViewFragment.class).isHidden());
        click(find(CashierFragment.class).getView().findViewById(com.renbevia.common.R.id.lay_deposit));
        // Deposit leaves the lobby for its own activity; only the target class of the started
        // intent is checked, and the activity is not built.
        assertEquals(DepositActivity.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());

        // A game in real mode: its balance opens the cashier over the game, with the casino background.
        ((BottomNavigationView) lobby.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_casino);
        // The casino tab fills its rows asynchronously; each link of the chain is null-checked so
        // the poll does not throw before the views exist.
        waitFor("casino rows", () -> find(CasinoFragment.class) != null && find(CasinoFragment.class).getView() != null
                && find(CasinoFragment.class).getView().findViewById(R.id.rv_category_games) != null
                && ((RecyclerView) find(CasinoFragment.class).getView().findViewById(R.id.rv_category_games)).getChildCount() > 0);
        // The first category row holds its own nested RecyclerView of that category's games.
        RecyclerView slots = ((RecyclerView) find(CasinoFragment.class).getView().findViewById(R.id.rv_category_games))
                .getChildAt(0).findViewById(R.id.rv_games);
        waitFor("games", () -> slots.getChildCount() > 0);
        click(slots.getChildAt(0));
        waitFor("details", () -> find(GameDetailsFragment.class) != null && find(GameDetailsFragment.class).getView() != null);
        click(find(GameDetailsFragment.class).getView().findViewById(R.id.play_game_btn));
        waitFor("game", () -> find(WebViewFragment.class) != null && find(WebViewFragment.class).getView() != null);
        // A signed-in game shows its balance, and clicking it opens the cashier in the lobby's
        // full-screen container rather than in a new activity.
        View balance = find(WebViewFragment.class).getView().findViewById(R.id.balance_tv);
        assertEquals(View.VISIBLE, balance.getVisibility());
        click(balance);
        waitFor("full-screen cashier", () -> lobby.getSupportFragmentManager().findFragmentById(R.id.full_screen_container) instanceof CashierFragment);
        View cashier = lobby.getSupportFragmentManager().findFragmentById(R.id.full_screen_container).getView();
        assertEquals(View.VISIBLE, cashier.findViewById(com.renbevia.common.R.id.casinoBackgroundView).getVisibility());
        // The game fragment is not hidden, so the cashier sits over it.
        assertFalse(find(WebViewFragment.class).isHidden());
    }

    /**
     * Reads the lobby field, so it works only after lobby is assigned.
     */
    private <F extends Fragment> F find(Class<F> type) {
        return find(lobby.getSupportFragmentManager(), type);
    }

    /**
     * Depth-first search over each fragment and, for added fragments, their child managers;
     * returns the first match in getFragments order, or null. getChildFragmentManager throws for a
     * fragment with no host, hence the isAdded check.
     */
    private static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            F child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Collects shown EditTexts depth-first into the given list and returns that list; an
     * EditText's own children are not searched.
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
