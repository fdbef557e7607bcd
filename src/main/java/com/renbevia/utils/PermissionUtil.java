package com.renbevia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The storage permission the welcome screen asks for (request code 2). From Android 13 on it is
 * never granted to apps, so it is not asked for there.
 */
public final class PermissionUtil {

    public static final int REQUEST_CODE = 2;
    private static final String PREFS = "permission_status";

    private PermissionUtil() {
    }

    /**
     * True when the permission still has to be asked for.
     */
    public static boolean checkSelfPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    public static void askPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
    }

    /**
     * Remembers whether the system would show a rationale for the permission after a denial.
     */
    public static void setShouldShowStatus(Activity activity, String permission) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(permission, ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                .apply();
    }
}
