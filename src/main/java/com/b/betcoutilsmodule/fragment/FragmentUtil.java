package com.b.betcoutilsmodule.fragment;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Adds and replaces fragments of one activity. Every transaction goes on the back stack, and the
 * entry is named after the fragment's tag (the class's simple name when no tag is given), so the
 * back handling can find the top fragment by the entry's name.
 */
public final class FragmentUtil {

    private final FragmentActivity activity;

    private FragmentUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    public static FragmentUtil get(FragmentActivity activity) {
        return new FragmentUtil(activity);
    }

    public void addFragment(Fragment fragment, @Nullable String tag, @Nullable String backStackName, @IdRes int containerId) {
        commit(fragment, tag, backStackName, containerId, false);
    }

    public void replaceFragment(Fragment fragment, @Nullable String tag, @Nullable String backStackName, @IdRes int containerId) {
        commit(fragment, tag, backStackName, containerId, true);
    }

    private void commit(Fragment fragment, @Nullable String tag, @Nullable String backStackName, int containerId, boolean replace) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        String fragmentTag = tag != null ? tag : fragment.getClass().getSimpleName();
        if (replace) {
            transaction.replace(containerId, fragment, fragmentTag);
        } else {
            transaction.add(containerId, fragment, fragmentTag);
        }
        transaction.addToBackStack(backStackName != null ? backStackName : fragmentTag)
                .commitAllowingStateLoss();
    }
}
