package com.renbevia.utils;

import android.app.Activity;

/**
 * Closes the soft keyboard; the same job as KeyboardUtils.hideKeyboard.
 */
public final class InputMethodService {

    private InputMethodService() {
    }

    public static void closeKeyboard(Activity activity) {
        KeyboardUtils.hideKeyboard(activity);
    }
}
