/*
 * Declares one connectivity check that takes a Context and answers true or false.
 */
package com.renbevia.listeners;

import android.content.Context;

public interface ConnectionChecker {

    boolean isConnected(Context context);
}
