package com.renbevia.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Objects;

public final class DeviceUtils {

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceImei(Activity activity) {
        // Throws NullPointerException when the device has no telephony service.
        TelephonyManager telephonyManager =
                ((TelephonyManager) Objects.requireNonNull(activity.getSystemService(Context.TELEPHONY_SERVICE)));
        // The caller must already hold READ_PHONE_STATE. Otherwise this throws SecurityException.
        // From Android 10 on, apps get no device id at all, so the answer there is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        return telephonyManager.getDeviceId();
    }

}
