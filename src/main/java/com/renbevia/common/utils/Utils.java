package com.renbevia.common.utils;

import java.util.regex.Pattern;

/**
 * The registration Utils (hashes, random number, IP address, dp) plus a whole-string regex check.
 */
public class Utils extends com.renbevia.common.registration.utils.Utils {

    /**
     * True only when the whole input matches the pattern.
     */
    public static boolean isStringValid(String input, String regex) {
        return input != null && Pattern.compile(regex).matcher(input).matches();
    }
}
