package com.renbevia.common.commonModel;

/**
 * Which host app uses the user module; it selects the preference store.
 */
public enum UserCommonType {
    Casino,
    SportsBook
}
