/*
 * Loads the app config through AppConfigUpdateController using a minimal view that supplies the
 * application Context and records the result code. loadConfig then waits for that code, and the
 * no-argument form asserts success using the host and path from string resources.
 */
package com.renbevia.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renbevia.R;
import com.renbevia.StubTestBase;
import com.renbevia.appconfigmanager.obtainAppConfig.AppConfigUpdateController;
import com.renbevia.appconfigmanager.obtainAppConfig.IAppConfigUpdateView;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** Loads the app config from the stand-in the way the app does: AppConfigUpdateController. */
abstract class CoreTestBase extends StubTestBase {

    static int loadConfig(String host, String path) {
        Context context = RuntimeEnvironment.getApplication();
        // Integer.MIN_VALUE marks that no answer has arrived yet, so a real result of 0 can be
        // told apart from waiting. AtomicInteger makes a value set from the callback's thread
        // visible to the waiting thread.
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        new AppConfigUpdateController(new IAppConfigUpdateView() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void prepareForAppConfigRequest() {
            }

            @Override
            public void handleAppConfigResult(int responseCode) {
                result.set(responseCode);
            }
        }).updateAppConfig(host, path);
        waitFor("config result", () -> result.get() != Integer.MIN_VALUE);
        return result.get();
    }

    static void loadConfig() {
        Context context = RuntimeEnvironment.getApplication();
        // A result of 0 is the success code that the other config tests rely on.
        assertEquals(0, loadConfig(context.getString(R.string.config_host), context.getString(R.string.config_path)));
    }
}
