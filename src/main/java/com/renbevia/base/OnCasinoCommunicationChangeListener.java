/*
 * Calls that a casino screen makes on its host activity: toolbar and action bar control, dialog
 * panel and view pager visibility, fragment dialogs, logout, balance clicks and access to the
 * current user.
 */
package com.renbevia.base;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbevia.enums.ActionBarTitleType;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.models.User;

public interface OnCasinoCommunicationChangeListener {

    /**
     * The title is given as a CasinoPageType constant; the overload below takes a title type and
     * literal text.
     */
    void setToolbarTitle(@CasinoPageType int title);

    void setToolbarTitle(ActionBarTitleType titleType, String title);

    void hideActionBar();

    void logOut();

    void setDisplayHomeAsUpEnabled(boolean isEnabled);

    void addFragmentAsDialog(Fragment dialog, boolean showBackground);

    void setOnDialogContainerCloseListener(CasinoBaseFragment.OnDialogContainerCloseListener
                                                   onDialogContainerCloseListener);

    /**
     * BaseCasinoGameActivity returns the same field from this getter and from its
     * getOnDialogContainerCloseListener.
     */
    CasinoBaseFragment.OnDialogContainerCloseListener getOnDialogContainerCloseLIstener();

    void hideViewPager(boolean isOnTouchEventEnabled);

    void showViewPager(boolean isOnTouchEventEnabled);

    void showDialogPanel();

    void hideDialogPanel();

    User getCasinoUser();

    void onBalanceClickListener(@Nullable String balance);
}
