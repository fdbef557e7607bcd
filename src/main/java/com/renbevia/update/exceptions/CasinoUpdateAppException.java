package com.renbevia.update.exceptions;

/**
 * The update cannot start: AppUpdateManager needs exactly three addresses (APK, file path,
 * socket).
 */
public class CasinoUpdateAppException extends Exception {

    public CasinoUpdateAppException() {
        super("AppUpdateManager needs the apk url, the file path and the socket url");
    }
}
