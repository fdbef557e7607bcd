/*
 * Static helpers that change an activity's window: full-screen flags, the action bar background,
 * immersive system UI and an orientation check. The two system UI methods set the same flags,
 * except that hideBottomBar also sets SYSTEM_UI_FLAG_LAYOUT_STABLE.
 */
package com.renbevia.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;

public final class ActivityUtils {

    /**
     * requestWindowFeature must run before the activity sets its content view, or Android throws.
     */
    public static void setFullScreen(AppCompatActivity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Does nothing when the activity has no support action bar.
     */
    public static void setActionBarBackground(AppCompatActivity activity, @DrawableRes int resourceId) {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setBackgroundDrawable(activity.getResources().getDrawable(resourceId));
        }
    }

    /**
     * IMMERSIVE_STICKY lets a swipe bring the bars back briefly before they hide again. The layout
     * flags keep content laid out as if the bars were absent, so it does not jump when they
     * reappear.
     */
    public static void hideBottomBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideSystemUI(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

}
