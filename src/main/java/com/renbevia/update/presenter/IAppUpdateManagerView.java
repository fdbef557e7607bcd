/*
 * Update screen contract: the host activity, progress dialog control and text, and dialogs for no
 * internet, no server and a missing permission.
 */
package com.renbevia.update.presenter;

import android.app.Activity;

public interface IAppUpdateManagerView {

    Activity getActivity();

    void showProgressDialog();

    void dissmissProgressDialog();

    void showNoInternetDialog();

    void showNoServerDialog();

    void showUpdatePermissionDialog();

    void updateProgress(String progress);
}
