package com.renbevia.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Objects;

public final class DeviceUtils {

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceImei(Activity activity) {
        // Throws NullPointerException when the device has no telephony service.
        TelephonyManager telephonyManager =
                ((TelephonyManager) Objects.requireNonNull(activity.getSystemService(Context.TELEPHONY_SERVICE)));
        // The caller must already hold READ_PHONE_STATE. Otherwise this throws SecurityException.
        return telephonyManager.getDeviceId();
    }

}
