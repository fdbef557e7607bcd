/*
 * Connects ApkUpdateController to the update view. start hands the three URLs to a new controller,
 * which reports back through the IApkUpdateView callbacks. Each callback becomes a view action:
 * show or hide the progress dialog, forward progress, show an error dialog, or launch the package
 * installer from the view's activity.
 */
package com.renbevia.update.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.renbevia.appconfigmanager.updateApk.ApkUpdateController;
import com.renbevia.appconfigmanager.updateApk.IApkUpdateView;
import com.renbevia.config.ConfigUtil;

import java.io.File;

import org.json.JSONException;

public class AppUpdateManagerPresenter implements IAppUpdateManagerPresenter, IApkUpdateView {

    private IAppUpdateManagerView iView;

    public AppUpdateManagerPresenter(IAppUpdateManagerView iView) {
        this.iView = iView;
    }

    @Override
    public <T extends Activity> void start(T activity, String... urls) {
        ApkUpdateController apkUpdateController = new ApkUpdateController(this);
        // The URLs are passed on by position, so callers must supply at least three.
        apkUpdateController.updateApk(urls[0], urls[1], urls[2]);
    }

    @Override
    public void prepareForApkUpdateRequest() {
        iView.showProgressDialog();
    }

    @Override
    public void handleApkUpdateResult(int result) {
        // The progress dialog is dismissed for every result before the result is handled.
        iView.dissmissProgressDialog();
        switch (result) {
            // downloaded: install the apk
            case 0:
                String apkLocation = null;
                try {
                    apkLocation = ConfigUtil.get("file_path_base_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no configured file path, no installer is started and no dialog is shown.
                if (apkLocation == null) {
                    return;
                }

                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // From Android 7 on, a file URI given to another app throws, so the file is shared
                // through a FileProvider. Its authority, the package name plus ".provider", must
                // match a provider declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkURI = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", new File(apkLocation));
                    intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(apkLocation)), "application/vnd.android.package-archive");
                }
                // NEW_TASK lets the activity start from any context, and the read grant lets the
                // installer open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getContext().startActivity(intent);
                break;
            case 1:
                iView.showNoInternetDialog();
                break;
            case 5:
                iView.showNoServerDialog();
                break;
            // Any result other than 0, 1 and 5 shows the update permission dialog.
            default:
                iView.showUpdatePermissionDialog();
                break;
        }
    }

    @Override
    public void handleApkUpdateProgress(String progress) {
        iView.updateProgress(progress);
    }

    @Override
    public Context getContext() {
        return iView.getActivity();
    }
}
