/*
 * Adds the hooks that fragments use to the casino activity. It stores listeners for dialog
 * closing, balance, bonus balance and jackpot updates, returns the user from the DataController
 * singleton, and shows fragments as dialogs inside the dialog container. Each listener slot holds
 * one reference that a later setter replaces, and nothing in this class calls those listeners.
 */
package com.renbevia.base;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbevia.R;
import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.models.User;

public abstract class BaseCasinoGameActivity extends FavoriteCasinoActivity
        implements OnCasinoCommunicationChangeListener {

    /**
     * Read through two getters, getOnDialogContainerCloseListener and the interface's
     * getOnDialogContainerCloseLIstener, which both return this field.
     */
    private CasinoBaseFragment.OnDialogContainerCloseListener onDialogContainerCloseListener;

    private boolean isWithAlphaAnimation;

    /**
     * May be null until a fragment registers, so readers must check it before calling.
     */
    @Nullable
    private CasinoBaseFragment.OnBalanceUpdateListener onBalanceUpdateListener;

    @Nullable
    private CasinoBaseFragment.OnBonusBalanceUpdateListener onBonusBalanceUpdateListener;

    @Nullable
    private CasinoBaseFragment.OnJackpotUpdateListener onJackpotUpdateListener;

    public CasinoBaseFragment.OnDialogContainerCloseListener getOnDialogContainerCloseListener() {
        return onDialogContainerCloseListener;
    }

    public void setOnBalanceUpdateListener(@NonNull CasinoBaseFragment.OnBalanceUpdateListener onBalanceUpdateListener) {
        this.onBalanceUpdateListener = onBalanceUpdateListener;
    }

    @Nullable
    public CasinoBaseFragment.OnBalanceUpdateListener getOnBalanceUpdateListener() {
        return onBalanceUpdateListener;
    }

    @Nullable
    public CasinoBaseFragment.OnBonusBalanceUpdateListener getOnBonusBalanceUpdateListener() {
        return onBonusBalanceUpdateListener;
    }

    public void setOnBonusBalanceUpdateListener(@Nullable CasinoBaseFragment.OnBonusBalanceUpdateListener onBonusBalanceUpdateListener) {
        this.onBonusBalanceUpdateListener = onBonusBalanceUpdateListener;
    }

    @Nullable
    public CasinoBaseFragment.OnJackpotUpdateListener getOnJackpotUpdateListener() {
        return onJackpotUpdateListener;
    }

    public void setOnJackpotUpdateListener(@Nullable CasinoBaseFragment.OnJackpotUpdateListener onJackpotUpdateListener) {
        this.onJackpotUpdateListener = onJackpotUpdateListener;
    }

    @Override
    public User getCasinoUser() {
        // Reads the user from the shared DataController on each call, so the result reflects that
        // singleton's current state.
        return DataController.getInstance().getUser();
    }

    @Override
    public void setOnDialogContainerCloseListener(CasinoBaseFragment.OnDialogContainerCloseListener
                                                          onDialogContainerCloseListener) {
        this.onDialogContainerCloseListener = onDialogContainerCloseListener;
    }

    @Override
    public CasinoBaseFragment.OnDialogContainerCloseListener getOnDialogContainerCloseLIstener() {
        return onDialogContainerCloseListener;
    }

    @Override
    @SuppressLint("ResourceType")
    public void addFragmentAsDialog(Fragment dialog, boolean showBackground) {
        // The flag is set before the fragment is added, so anything reading isWithAlphaAnimation
        // for this dialog sees this request's value.
        setWithAlphaAnimation(showBackground);
        // Each dialog goes into R.id.dialog_container with its class's simple name as its tag, so
        // two dialogs of the same class share a tag.
        addFragment(dialog
                , R.id.dialog_container
                , dialog.getClass().getSimpleName());
    }

    public boolean isWithAlphaAnimation() {
        return isWithAlphaAnimation;
    }

    public void setWithAlphaAnimation(boolean withAlphaAnimation) {
        isWithAlphaAnimation = withAlphaAnimation;
    }
}
