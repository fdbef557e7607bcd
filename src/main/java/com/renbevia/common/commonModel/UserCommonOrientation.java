package com.renbevia.common.commonModel;

/**
 * Screen orientation the host app wants for the login and registration screens.
 */
public enum UserCommonOrientation {
    PORTRAIT,
    LANDSCAPE
}
