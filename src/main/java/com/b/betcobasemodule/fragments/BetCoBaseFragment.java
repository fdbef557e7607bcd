/*
 * Base fragment that requires its host activity to implement BetCoCommunication and forwards
 * navigation, locale and network-listener calls to it. The link is captured in onAttach, so each
 * forwarding method fails with a null reference if called before the fragment is attached. It also
 * declares the two callback interfaces the host activity looks for: back-press handling by the top
 * fragment, and connectivity changes.
 */
package com.b.betcobasemodule.fragments;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.b.betcobasemodule.BetCoCommunication;

public abstract class BetCoBaseFragment extends Fragment {

    /**
     * Set in onAttach; nothing here clears it.
     */
    private BetCoCommunication betCoCommunication;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The check uses getActivity rather than the context argument, so it tests the hosting
        // activity, and a host that does not implement the interface fails at once with
        // BetCoCommunicationException.
        if (!(getActivity() instanceof BetCoCommunication)) {
            throw new BetCoCommunicationException();
        }
        betCoCommunication = (BetCoCommunication) getActivity();
    }

    public void addFragment(Fragment fragment, @LayoutRes int containerId) {
        betCoCommunication.addFragment(fragment, containerId);
    }

    public void addFragment(Fragment fragment, @LayoutRes int containerId, @Nullable String tag) {
        betCoCommunication.addFragment(fragment, containerId, tag);
    }

    public void addFragment(Fragment fragment, @LayoutRes int containerId, @Nullable String tag, @Nullable String backStackName) {
        betCoCommunication.addFragment(fragment, containerId, tag, backStackName);
    }

    public void replaceFragment(Fragment fragment, @LayoutRes int containerId) {
        betCoCommunication.replaceFragment(fragment, containerId);
    }

    public void replaceFragment(Fragment fragment, @LayoutRes int containerId, @Nullable String tag) {
        betCoCommunication.replaceFragment(fragment, containerId, tag);
    }

    public void replaceFragment(Fragment fragment, @LayoutRes int containerId, @Nullable String tag, @Nullable String backStackName) {
        betCoCommunication.replaceFragment(fragment, containerId, tag, backStackName);
    }

    public void goBack() {
        betCoCommunication.goBack();
    }

    public String getLocalePref() {
        return betCoCommunication.getLocalePref();
    }

    public String getSwarmLocale() {
        return betCoCommunication.getSwarmLocale();
    }

    public void setNewLocale(String language, boolean immediate) {
        betCoCommunication.setNewLocale(language, immediate);
    }

    /**
     * The registration is held in the activity's set, so a fragment should remove its listener
     * before it goes away or it keeps receiving callbacks.
     */
    public void addNetworkStateChangeListener(NetworkStateChangeListener listener) {
        betCoCommunication.addNetworkStateChangeListener(listener);
    }

    public void removeNetworkStateChangeListener(NetworkStateChangeListener listener) {
        betCoCommunication.removeNetworkStateChangeListener(listener);
    }

    /**
     * BetCoBaseActivity calls this only when the back stack is non-empty and this fragment is last
     * in getFragments; the fragment then owns the press, including any popping.
     */
    public interface OnBackPressedListener {
        void onBackPressed();
    }

    /**
     * Receives true from networkConnected and false from networkDisconnected in BetCoBaseActivity.
     */
    public interface NetworkStateChangeListener {
        void onNetworkStateChange(boolean isConnected);
    }
}
