/*
 * Prompts the user to uninstall an earlier app whose package name is read from the
 * "old_package_name" config value. The alert is built once and reused, and its confirm action
 * opens the system uninstall screen for that package and asks for a result.
 */
package com.renbevia.update.old_app_remove;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.renbevia.R;
import com.renbevia.config.ConfigUtil;
import com.renbevia.utils.DialogUtils;

import org.json.JSONException;

public final class OldAppUpdater<T extends Activity> implements IOldAppUpdater {

    /**
     * Passed to startActivityForResult, so the uninstall screen's result returns to the activity
     * under this code.
     */
    private static final int OLD_APP_REQUEST_CODE = 9;
    private T activity;
    private AlertDialog dialogRemoveOldApp;
    private String oldPackage = null;

    public OldAppUpdater(T activity) {
        this.activity = activity;
        try {
            // If reading fails, the name stays null and startRemoveIntent does nothing.
            this.oldPackage = ConfigUtil.get("old_package_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMustRemoveOldAppDialog() {
        if (dialogRemoveOldApp == null) {
            dialogRemoveOldApp = DialogUtils.createAlertDialog(activity, getString(R.string.old_app_title), getString(R.string.old_app_description), false,
                    android.R.drawable.ic_dialog_alert, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onSuccess() {
                            startRemoveIntent();
                            // The listener only fires after the assignment above has finished, so
                            // the field is set here.
                            dialogRemoveOldApp.dismiss();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }

        if (!dialogRemoveOldApp.isShowing()) {
            dialogRemoveOldApp.show();
        }
    }

    @Override
    public void startRemoveIntent() {
        // A null or empty name makes this a no-op, so confirming only dismisses the dialog.
        if (oldPackage != null && !oldPackage.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:" + oldPackage));
            // Asks the uninstaller to report success or failure back through the activity result.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            activity.startActivityForResult(intent, OLD_APP_REQUEST_CODE);
        }

    }

    private String getString(@StringRes int resId) {
        return activity.getString(resId);
    }

}
