/*
 * Holds the application so its display density is read at each conversion.
 */
package com.b.betcoutilsmodule.screen_size_convertor;

import android.app.Application;

/**
 * Converts density-independent pixels to pixels of this device's screen.
 */
public final class ScreenSizeConvertorUtil {

    private final Application application;

    private ScreenSizeConvertorUtil(Application application) {
        this.application = application;
    }

    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static ScreenSizeConvertorUtil get(Application application) {
        return new ScreenSizeConvertorUtil(application);
    }

    public float dpToPx(float dp) {
        // The product is not rounded: 16 dp at density 2.0 gives 32.0 px.
        return dp * application.getResources().getDisplayMetrics().density;
    }
}
