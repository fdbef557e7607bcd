package com.renbevia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renbevia.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Starts the stand-in back end once per test JVM on the port the app's config_host names. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {

    protected static StubServer stub;

    static {
        StubServer.useAndroidRetrofit();
    }

    @BeforeClass
    public static void startStub() throws Exception {
        if (stub == null) {
            stub = new StubServer().start(StubServer.DEFAULT_PORT);
        }
    }

    /** Idles the main looper until the condition holds; socket and HTTP answers arrive on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
