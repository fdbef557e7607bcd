package com.renbevia.appconfigmanager.obtainAppConfig;

import android.content.Context;

public interface IAppConfigUpdateView {

    Context getContext();

    void prepareForAppConfigRequest();

    /**
     * 0 = config loaded, 1 = no network, 2 = the request failed, 3 = the answer is not a config,
     * 4 = bad arguments.
     */
    void handleAppConfigResult(int responseCode);
}
