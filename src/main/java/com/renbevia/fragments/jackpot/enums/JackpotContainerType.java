package com.renbevia.fragments.jackpot.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where the jackpot container is shown: 1 full screen from the lobby, 2 inside the game WebView
 * (no back button or title, details open in the WebView's container).
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({JackpotContainerType.LOBBY, JackpotContainerType.WEB_VIEW})
public @interface JackpotContainerType {
    int LOBBY = 1;
    int WEB_VIEW = 2;
}
