/*
 * The start command of the README (host part, not app code): starts the stand-in back end and
 * opens the app's launcher, WelcomeViewCasinoActivity, under Robolectric. It waits for the config,
 * prints the texts on the screen and writes a screenshot to target/<screen>-screen.png.
 * Run: mvn -o test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false [-Dscreen=lobby]
 * (-Dscreen=lobby enters the lobby as a guest after the welcome screen.)
 * Its name keeps it out of the normal test run.
 */
package com.renbevia.stub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.CasinoGameActivity;
import com.renbevia.R;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    static {
        StubServer.useAndroidRetrofit();
    }

    @Test
    public void launch() throws Exception {
        StubServer server = new StubServer().start(StubServer.DEFAULT_PORT);
        System.out.println("stand-in back end on " + server.base());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            WelcomeViewCasinoActivity welcome = Robolectric.buildActivity(WelcomeViewCasinoActivity.class)
                    .setup().visible().get();
            TextView siteName = welcome.findViewById(R.id.site_name);
            idleUntil("the config", () -> siteName.getText().length() > 0
                    && welcome.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
            Activity shown = welcome;
            String screen = System.getProperty("screen", "welcome");
            if ("lobby".equals(screen)) {
                welcome.findViewById(R.id.enter_as_guest).performClick();
                Intent lobby = shadowOf(welcome).getNextStartedActivity();
                shown = Robolectric.buildActivity(CasinoGameActivity.class, lobby).setup().visible().get();
                idleUntil("the lobby", () -> false, 5000);
            }
            System.out.println("---- " + shown.getClass().getSimpleName() + " ----");
            printTexts(shown.getWindow().getDecorView());
            File png = screenshot(shown, new File("target/" + screen + "-screen.png"));
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.shutdown();
        }
    }

    private static void idleUntil(String what, BooleanSupplier condition) {
        if (!idleUntil(what, condition, 20000)) {
            throw new IllegalStateException("timed out waiting for " + what);
        }
    }

    private static boolean idleUntil(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
