/*
 * Acts as the view side of the update flow. The constructor checks for three config strings,
 * creates an AppUpdateManagerPresenter and starts it at once. The presenter then calls back here
 * to show or dismiss one reused progress dialog, set its progress, or show the no-internet,
 * no-server or permission dialogs on the wrapped activity.
 */
package com.renbevia.update;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.annotation.StringRes;

import com.renbevia.R;
import com.renbevia.update.exceptions.CasinoUpdateAppException;
import com.renbevia.update.presenter.AppUpdateManagerPresenter;
import com.renbevia.update.presenter.IAppUpdateManagerPresenter;
import com.renbevia.update.presenter.IAppUpdateManagerView;
import com.renbevia.utils.DialogUtils;

public final class AppUpdateManager<T extends Activity> implements IAppUpdateManagerView {
    private T activity;
    private IAppUpdateManagerPresenter presenter;

    private final String apkPathBaseUrl;
    private final String filePathBaseUrl;
    private final String webSocketUrl;

    private ProgressDialog progressDialog = null;

    /**
     * Needs exactly three configs, in the order apk path base URL, file path base URL, web socket
     * URL. Any other count throws before the presenter is created. The update starts from this
     * constructor, so there is no separate start call.
     */
    public AppUpdateManager(T activity, String... configs) throws CasinoUpdateAppException {
        if (configs.length != 3) {
            throw new CasinoUpdateAppException();
        }
        this.activity = activity;
        apkPathBaseUrl = configs[0];
        filePathBaseUrl = configs[1];
        webSocketUrl = configs[2];
        if (presenter == null) {
            presenter = new AppUpdateManagerPresenter(this);
        }
        presenter.start(activity, configs);
    }


    private String getString(@StringRes int resId) {
        return activity.getString(resId);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void showProgressDialog() {
        // Created lazily once and reused, so repeated calls never stack dialogs or show the same
        // one twice.
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(activity);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dissmissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showNoInternetDialog() {
        DialogUtils.createFinalAlertDialog(activity,
                getString(R.string.no_internet_connection),
                getString(R.string.splash_no_conn_dialog_msg),
                false, android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public void showNoServerDialog() {
        DialogUtils.createFinalAlertDialog(activity,
                getString(R.string.splash_no_server_dialog_title),
                getString(R.string.splash_no_server_dialog_msg),
                false, android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public void showUpdatePermissionDialog() {
        // Skipped once the activity is finishing, so no dialog is attached to a closing window.
        if (!activity.isFinishing()) {
            DialogUtils.showUpdatePermissionDialog(activity);
        }
    }

    @Override
    public void updateProgress(String progress) {
        if (progressDialog != null) {
            // Progress arrives as text and is parsed as a decimal integer. Calls made before the
            // dialog exists are ignored.
            progressDialog.setProgress(Integer.parseInt(progress));
        }
    }
}
