/*
 * Upper-cases the first character of a string in the default locale and leaves the rest unchanged.
 */
package com.renbevia.utils.string;

import java.util.Locale;

public final class FirstLetterUpperCase {

    private FirstLetterUpperCase() {
    }

    public static String getString(String text) {
        // Null and empty strings come back as they were given.
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }
}
