package com.renbevia.login;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where a login starts: 1 the welcome screen (a success opens the lobby), 2 inside the lobby (a
 * success refreshes it).
 */
@IntDef({LoginFrom.WELCOME, LoginFrom.CASINO})
@Retention(RetentionPolicy.SOURCE)
public @interface LoginFrom {
    int WELCOME = 1;
    int CASINO = 2;
}
