/*
 * Hosts fragments and routes fragment requests from BetCoCommunication to a FragmentUtil helper,
 * and fans network connectivity changes out to registered fragment listeners. FragmentUtil is
 * obtained in onCreate, so the add and replace methods only work after that. Back navigation
 * either pops the back stack or hands the press to the top fragment when that fragment implements
 * OnBackPressedListener. The locale methods pass straight through to the inherited locale base so
 * that fragments can reach them through the interface.
 */
package com.b.betcobasemodule;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.b.betcoutilsmodule.fragment.FragmentUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BetCoBaseActivity extends BetCoNetworkStateActivity implements BetCoCommunication {

    /**
     * Assigned in onCreate and null before it, so add or replace calls made earlier fail.
     */
    private FragmentUtil fragmentUtil;
    /**
     * Registering the same listener twice has no extra effect, and notification order follows
     * HashSet iteration, which is unspecified.
     */
    private Set<BetCoBaseFragment.NetworkStateChangeListener> networkStateChangeListeners = new HashSet<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentUtil = FragmentUtil.get(this);
    }

    /**
     * The add and replace overloads differ only in which of tag and back stack name reach
     * FragmentUtil as null; note that FragmentUtil takes the container id last.
     */
    @Override
    public void addFragment(Fragment fragment, int containerId) {
        fragmentUtil.addFragment(fragment, null, null, containerId);
    }

    @Override
    public void addFragment(Fragment fragment, int containerId, @Nullable String tag) {
        fragmentUtil.addFragment(fragment, tag, null, containerId);
    }

    @Override
    public void addFragment(Fragment fragment, int containerId, @Nullable String tag, @Nullable String backStackName) {
        fragmentUtil.addFragment(fragment, tag, backStackName, containerId);
    }

    @Override
    public void replaceFragment(Fragment fragment, int containerId) {
        fragmentUtil.replaceFragment(fragment, null, null, containerId);
    }

    @Override
    public void replaceFragment(Fragment fragment, int containerId, @Nullable String tag) {
        fragmentUtil.replaceFragment(fragment, tag, null, containerId);
    }

    @Override
    public void replaceFragment(Fragment fragment, int containerId, @Nullable String tag, @Nullable String backStackName) {
        fragmentUtil.replaceFragment(fragment, tag, backStackName, containerId);
    }

    @Override
    public void goBack() {
        // With an empty back stack this does nothing, whereas onBackPressed falls through to the
        // default handling.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void addNetworkStateChangeListener(BetCoBaseFragment.NetworkStateChangeListener listener) {
        networkStateChangeListeners.add(listener);
    }

    @Override
    public void removeNetworkStateChangeListener(BetCoBaseFragment.NetworkStateChangeListener listener) {
        networkStateChangeListeners.remove(listener);
    }

    @Override
    public void networkConnected() {
        // Each registered listener receives true here and false in networkDisconnected.
        for(BetCoBaseFragment.NetworkStateChangeListener listener: networkStateChangeListeners) {
            listener.onNetworkStateChange(true);
        }
    }

    @Override
    public void networkDisconnected() {
        for(BetCoBaseFragment.NetworkStateChangeListener listener: networkStateChangeListeners) {
            listener.onNetworkStateChange(false);
        }
    }

    @Override
    public String getLocalePref() {
        // Delegates to the inherited implementation so the value reaches fragments through
        // BetCoCommunication.
        return super.getLocalePref();
    }

    @Override
    public String getSwarmLocale() {
        return super.getSwarmLocale();
    }

    @Override
    public void setNewLocale(String locale, boolean recreate) {
        super.setNewLocale(locale, recreate);
    }

    // Lets the top fragment handle the back press if it implements OnBackPressedListener
    @Override
    public void onBackPressed() {
        int numberOfFragments = getSupportFragmentManager().getBackStackEntryCount();
        if (numberOfFragments > 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // The last added fragment is the top one; a replace leaves fewer fragments than back
            // stack entries.
            Fragment fragment = fragments.get(fragments.size() - 1);
            // When the top fragment handles the press, the activity neither pops nor calls the
            // default handler, so the fragment decides what happens.
            if (fragment instanceof BetCoBaseFragment.OnBackPressedListener) {
                ((BetCoBaseFragment.OnBackPressedListener) fragment).onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            // An empty back stack gets the default handling, which is not routed to any fragment.
            super.onBackPressed();
        }
    }
}
