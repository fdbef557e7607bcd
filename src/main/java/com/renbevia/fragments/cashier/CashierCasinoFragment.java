/*
 * Shows the cashier page of the casino section by switching between two child fragments declared
 * in its layout: a cashier view for a logged-in casino user and an empty view otherwise. Once the
 * activity exists, onActivityCreated looks both children up by id, and manageFragments shows one
 * and hides the other. The same check runs again on every page update and whenever the account
 * dialog, opened from the user menu item, detaches. The options menu reuses the casino menu with
 * its filter and search items hidden.
 */
package com.renbevia.fragments.cashier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbevia.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.fragments.account.AccountFragment;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.listeners.OnFragmentDetachListener;

public final class CashierCasinoFragment extends CasinoBaseFragment implements OnFragmentDetachListener,
        CasinoBaseFragment.OnPageUpdateListener {

    /**
     * Both children are found by layout id in onActivityCreated and stay attached; only their
     * hidden flag is toggled, so each keeps its state between switches.
     */
    private Fragment frCashier;
    private Fragment frEmptyView;

    public static CashierCasinoFragment newInstance() {
        return new CashierCasinoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        setDisplayHomeAsUpEnabled(false);
        setOnPageUpdateListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_cashier_game, container, false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops items another page put in the shared menu before the casino menu is
        // inflated again.
        menu.clear();
        inflater.inflate(R.menu.menu_casino_fragment, menu);

        menu.findItem(R.id.filter_casino).setVisible(false);
        menu.findItem(R.id.search).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.user) {
            hideActionBar();
            hideViewPager(true);
            // This fragment is passed as the detach listener, so onFragmentDetached can restore
            // the title and recheck login when the account dialog closes.
            addFragmentAsDialog(AccountFragment.newInstance(this), true);
            // Returning true consumes the click; other items go to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        frCashier = getChildFragmentManager().findFragmentById(R.id.fr_cashier);
        frEmptyView = getChildFragmentManager().findFragmentById(R.id.fr_empty_view);
        manageFragments();
    }

    /**
     * Exactly one child ends up visible: the cashier when UserCommonManager reports a casino
     * login, the empty view otherwise.
     */
    private void manageFragments() {
        if (UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino)) {
            showFragment(frCashier);
            hideFragment(frEmptyView);
        } else {
            showFragment(frEmptyView);
            hideFragment(frCashier);
        }
    }

    private void showFragment(Fragment fragment) {
        // A transaction is committed only when the state would really change, so repeated calls
        // with the same login state do nothing; commitAllowingStateLoss lets the switch go through
        // even after the host state is saved.
        if (fragment.isAdded() && fragment.isHidden()) {
            getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    private void hideFragment(Fragment fragment) {
        if (fragment.isAdded() && !fragment.isHidden()) {
            getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onFragmentDetached(@Nullable String fragmentName) {
        // The account dialog may have changed the toolbar and the login, so the title is reset and
        // the visible child is chosen again.
        setToolbarTitle(CasinoPageType.CASHIER);
        manageFragments();
    }

    @Override
    public void onUpdate() {
        manageFragments();
    }
}
