/*
 * Launches OurAppsActivity, passing an orientation chosen from the device type and the casino flag
 * given at construction.
 */
package com.renbevia.ourappsmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renbevia.ourappsmodule.activities.OurAppsActivity;
import com.renbevia.ourappsmodule.utils.Constants;
import com.renbevia.ourappsmodule.utils.DeviceUtils;

/**
 * Opens the "our apps" screen: tablets in landscape, phones in portrait.
 */
public class OurAppsManager {

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    private final boolean isCasino;

    public OurAppsManager(boolean isCasino) {
        this.isCasino = isCasino;
    }

    public void openOurApps(Context context) {
        // Enums are Serializable, so the orientation travels as a Serializable extra.
        Intent intent = new Intent(context, OurAppsActivity.class)
                .putExtra(Constants.EXTRA_ORIENTATION, DeviceUtils.isTablet(context) ? Orientation.LANDSCAPE : Orientation.PORTRAIT)
                .putExtra(Constants.EXTRA_IS_CASINO, isCasino);
        // Starting an activity from a non-Activity context without a new-task flag throws on
        // Android, so service and application contexts get one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
