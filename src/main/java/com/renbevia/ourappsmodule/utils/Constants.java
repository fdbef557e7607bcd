/*
 * Two string keys, for an orientation and a casino flag; the class is never instantiated.
 */
package com.renbevia.ourappsmodule.utils;

public final class Constants {

    public static final String EXTRA_ORIENTATION = "extra_orientation";
    public static final String EXTRA_IS_CASINO = "extra_is_casino";

    private Constants() {
    }
}
