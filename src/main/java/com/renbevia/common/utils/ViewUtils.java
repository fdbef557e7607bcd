package com.renbevia.common.utils;

import android.content.Context;

/**
 * View size helpers.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Rounds to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
