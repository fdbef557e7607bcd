/*
 * Builds dialogs for an activity. The update notice is shown at once, while the progress dialog
 * and the two alert dialogs are returned unshown for the caller to show. In three of the dialogs
 * OK finishes the activity; the listener variant reports OK to the caller instead.
 */
package com.renbevia.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

import com.renbevia.R;

public final class DialogUtils {

    /**
     * Not cancelable, so tapping OK and finishing the activity is the only way out.
     */
    public static <T extends Activity> void showUpdatePermissionDialog(T activity) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.splash_update_dialog_title))
                .setMessage(activity.getResources().getString(R.string.splash_update_dialog_msg))
                .setPositiveButton(android.R.string.ok,
                        (dialogInterface, i) -> activity.finish()
                )
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * A determinate horizontal bar from 0 to 100. The caller shows it, feeds it progress and
     * dismisses it.
     */
    public static <T extends Activity> ProgressDialog createProgressDialog(T activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.splash_download));
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * When toCancel is true, back dismisses the dialog without finishing the activity.
     */
    public static <T extends Activity> AlertDialog createFinalAlertDialog(T activity, String msgTitle, String msgText, boolean toCancel, @DrawableRes int iconResId) {
        return new AlertDialog.Builder(activity).setTitle(msgTitle)
                .setMessage(msgText)
                .setPositiveButton(android.R.string.ok,
                        (dialogInterface, i) -> activity.finish()
                )
                .setCancelable(toCancel)
                .setIcon(iconResId)
                .create();
    }

    /**
     * Only onSuccess is wired here. A back dismissal when toCancel is true calls neither listener
     * method, and a null listener fails only when OK is tapped.
     */
    public static <T extends Activity> AlertDialog createAlertDialog(T activity, String msgTitle, String msgText, boolean toCancel, @DrawableRes int iconResId,
                                                                     OnAlertDialogListener listener) {
        return new AlertDialog.Builder(activity).setTitle(msgTitle)
                .setMessage(msgText)
                .setPositiveButton(android.R.string.ok,
                        (dialogInterface, i) -> listener.onSuccess()
                )
                .setCancelable(toCancel)
                .setIcon(iconResId)
                .create();
    }

    public interface OnAlertDialogListener {
        void onSuccess();

        void onCancel();
    }
}
