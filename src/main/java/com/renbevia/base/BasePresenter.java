/*
 * Base for presenters that gives them a connectivity check delegating to ConnectivityUtils.
 */
package com.renbevia.base;

import android.content.Context;

import com.renbevia.listeners.ConnectionChecker;
import com.renbevia.utils.ConnectivityUtils;

public abstract class BasePresenter implements ConnectionChecker {

    public BasePresenter() {
    }

    @Override
    public boolean isConnected(Context context) {
        return ConnectivityUtils.isConnected(context);
    }
}
