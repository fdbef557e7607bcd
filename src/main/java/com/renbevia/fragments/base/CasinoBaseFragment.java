/*
 * Base fragment for screens hosted by CasinoGameActivity, declaring the callback interfaces those
 * screens use and forwarding toolbar, balance, jackpot, configuration, dialog-panel, view-pager
 * and logout operations to the host. Apart from the page-update listener, which this fragment
 * stores itself, every listener setter registers on the activity, so those listeners are held
 * there and not here. addSubFragment is the one method that works through a FragmentManager
 * directly, placing a child screen on top with a back-stack entry. All forwarding methods assume
 * onAttach has already stored the host.
 */
package com.renbevia.fragments.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbevia.CasinoGameActivity;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.enums.ActionBarTitleType;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.models.User;

public abstract class CasinoBaseFragment<T extends CasinoGameActivity> extends CasinoBaseFavoriteFragment<T> {

    /**
     * Stored on the fragment itself rather than the activity; nothing in this class invokes it.
     */
    public interface OnPageUpdateListener {
        void onUpdate();
    }

    public interface OnDialogContainerCloseListener {
        void OnDialogPanelClosed();
    }

    public interface OnBalanceUpdateListener {
        void onBalanceUpdated(String balance);
    }

    public interface OnBonusBalanceUpdateListener {
        void onBonusBalanceUpdated(String balance);
    }

    public interface OnJackpotUpdateListener {
        void onJackpotUpdated();
    }

    private OnPageUpdateListener onPageUpdateListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The last of three host assignments along the onAttach chain; the cast is checked against
        // CasinoGameActivity, so attaching to any other activity type throws ClassCastException
        // here.
        setBetActivity((T) context);
    }

    public void setOnPageUpdateListener(OnPageUpdateListener onPageUpdateListener) {
        this.onPageUpdateListener = onPageUpdateListener;
    }

    public OnPageUpdateListener getOnPageUpdateListener() {
        return onPageUpdateListener;
    }

    /**
     * Reads the listener back from the activity, not from this fragment.
     */
    public OnBalanceUpdateListener getOnBallanceUpdateListener() {
        return getBetActivity().getOnBalanceUpdateListener();
    }

    public void setOnBalanceUpdateListener(OnBalanceUpdateListener onBalanceUpdateListener) {
        getBetActivity().setOnBalanceUpdateListener(onBalanceUpdateListener);
    }

    public OnBonusBalanceUpdateListener getOnBonusBalanceUpdateListener() {
        return getBetActivity().getOnBonusBalanceUpdateListener();
    }

    public void setOnBonusBalanceUpdateListener(OnBonusBalanceUpdateListener onBonusBalanceUpdateListener) {
        getBetActivity().setOnBonusBalanceUpdateListener(onBonusBalanceUpdateListener);
    }

    public void setOnJackpotUpdateListener(OnJackpotUpdateListener onJackpotUpdateListener) {
        getBetActivity().setOnJackpotUpdateListener(onJackpotUpdateListener);
    }

    public void removeConfigurationChangeListener(OnConfigurationChangeListener onConfigurationChangeListener) {
        getBetActivity().removeConfigurationChangeListener(onConfigurationChangeListener);
    }

    public void addOnConfigurationChangeListener(OnConfigurationChangeListener onConfigurationChangeListener) {
        getBetActivity().addOnConfigurationChangeListener(onConfigurationChangeListener);
    }

    public User getUser() {
        return getBetActivity().getCasinoUser();
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        getBetActivity().setDisplayHomeAsUpEnabled(enabled);
    }

    public void addFragmentAsDialog(Fragment fragment, boolean closeRootForm) {
        getBetActivity().addFragmentAsDialog(fragment, closeRootForm);
    }

    public void setToolbarTitle(@CasinoPageType int pageType) {
        getBetActivity().setToolbarTitle(pageType);
    }

    public void setToolbarTitle(ActionBarTitleType titleType, String extraTitle) {
        getBetActivity().setToolbarTitle(titleType, extraTitle);
    }

    public void logOut() {
        getBetActivity().logOut();
    }

    @SuppressLint("ResourceType")
    public <E extends CasinoBaseFragment> void addSubFragment(E fragment, @LayoutRes int container, @Nullable Bundle bundle) {
        FragmentManager fragmentManager = getFragmentManager();
        // With no manager, for example before this fragment is added, nothing happens and the
        // bundle is not applied either.
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A null bundle leaves any arguments already on the fragment unchanged.
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            // add rather than replace, so the current screen stays underneath the new one.
            transaction.add(container, fragment);
            // Back navigation pops this transaction and removes the added fragment; the entry is
            // named after the class's simple name, so two sub-fragments of one class share a name.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
            // commit runs the transaction asynchronously and throws IllegalStateException if it is
            // called after the host has saved its state.
            transaction.commit();
        }
    }

    public void showDialogPanel() {
        getBetActivity().showDialogPanel();
    }

    public void hideDialogPanel() {
        getBetActivity().hideDialogPanel();
    }

    public void hideActionBar() {
        getBetActivity().hideActionBar();
    }

    public void showViewPager(boolean animation) {
        getBetActivity().showViewPager(animation);
    }

    public void hideViewPager(boolean animation) {
        getBetActivity().hideViewPager(animation);
    }

    public void setOnDialogContainerCloseListener(OnDialogContainerCloseListener onDialogContainerCloseListener) {
        getBetActivity().setOnDialogContainerCloseListener(onDialogContainerCloseListener);
    }

    /**
     * Forwards to the activity's onBalanceClickListener, passing a string that names where the
     * click came from.
     */
    public void ballanceClicked(String sourceFrom) {
        getBetActivity().onBalanceClickListener(sourceFrom);
    }
}
