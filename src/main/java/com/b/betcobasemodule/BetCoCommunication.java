/*
 * Defines the calls a fragment may make on its host activity: adding or replacing fragments in a
 * container with an optional tag and back stack name, going back, reading and changing the locale,
 * and registering for network state changes. BetCoBaseFragment requires its activity to implement
 * this interface and forwards each of these calls through it.
 */
package com.b.betcobasemodule;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;

public interface BetCoCommunication {

    void addFragment(Fragment fragment, @LayoutRes int containerId);

    void addFragment(Fragment fragment, @LayoutRes int containerId, @Nullable String tag);

    void addFragment(Fragment fragment, @LayoutRes int containerId, @Nullable String tag, @Nullable String backStackName);

    void replaceFragment(Fragment fragment, @LayoutRes int containerId);

    void replaceFragment(Fragment fragment, @LayoutRes int containerId, @Nullable String tag);

    void replaceFragment(Fragment fragment, @LayoutRes int containerId, @Nullable String tag, @Nullable String backStackName);

    void goBack();

    String getLocalePref();

    String getSwarmLocale();

    void setNewLocale(String language, boolean immediate);

    void addNetworkStateChangeListener(BetCoBaseFragment.NetworkStateChangeListener listener);

    void removeNetworkStateChangeListener(BetCoBaseFragment.NetworkStateChangeListener listener);
}
