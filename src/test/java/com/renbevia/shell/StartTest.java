/*
 * Tests the welcome screen: the labels that appear once the config arrives, the moving background,
 * the storage permission request, the language dialog, the notice for an old installed app, and
 * the update path that downloads a newer package before any lobby opens. Every test that changes
 * global state puts it back. englishAgain resets the default Locale after each test, the SDK_INT
 * override is restored in a finally block, and the published release is withdrawn and the config
 * cache cleared again in a finally block.
 */
package com.renbevia.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbevia.R;
import com.renbevia.appconfigmanager.updateApk.ApkUpdateController;
import com.renbevia.appconfigmanager.updateApk.IApkUpdateView;
import com.renbevia.stub.ShellHandlers;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** The welcome screen, its languages, the old-app notice and the update. */
public class StartTest extends ShellTestBase {

    @After
    public void englishAgain() {
        Locale.setDefault(Locale.ENGLISH);
    }

    private static String text(WelcomeViewCasinoActivity activity, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsSiteNameLanguageAndButtons() {
        WelcomeViewCasinoActivity welcome = welcome();
        waitForConfig(welcome);
        assertEquals("Demo Casino", text(welcome, R.id.site_name));
        assertEquals("English", text(welcome, R.id.language_tv));
        assertEquals("Sign in", text(welcome, R.id.sign_in));
        assertEquals("Enter as guest", text(welcome, R.id.enter_as_guest));
        assertTrue(text(welcome, R.id.registration).length() > 0);
    }

    /** The top edges at which a background view draws its three figures in two frames. */
    static List<Float> figureTops(View background) {
        List<Float> tops = new ArrayList<>();
        // The Canvas subclass records only the drawBitmap(Bitmap, float, float, Paint) calls and
        // draws nothing. The 1x1 bitmap just gives it a target. With three figures per frame,
        // entries 0 to 2 belong to the first draw and 3 to 5 to the second, so index i and index i
        // + 3 are the same figure.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                tops.add(top);
            }
        };
        background.draw(canvas);
        background.draw(canvas);
        return tops;
    }

    @Test
    public void theSecondBackgroundFigureMovesVertically() {
        List<Float> tops = figureTops(welcome().findViewById(R.id.welcome_background));
        // Index 1 and index 4 are the second figure in the first and second frame. Equal tops
        // would mean it did not move between the two draws.
        assertNotEquals(tops.get(1), tops.get(4));
    }

    @Test
    public void withoutStoragePermissionItAsksFirst() {
        // The permission exists to be asked for up to Android 12.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 29 so the app takes its permission-request path. welcome() is not
        // used here because it would grant the permissions first. The finally block puts the real
        // value back for the other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            WelcomeViewCasinoActivity welcome = Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().get();
            assertEquals(2, shadowOf(welcome).getLastRequestedPermission().requestCode);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED. The config wait that
            // follows shows that startup goes on once the permission is granted.
            welcome.onRequestPermissionsResult(2, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{0});
            waitForConfig(welcome);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void languageDialogListsConfigLanguagesAndRelabels() {
        WelcomeViewCasinoActivity welcome = welcome();
        waitForConfig(welcome);
        welcome.findViewById(R.id.language_tv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is expected to list four languages, with Arabic at position 3. That position
        // is clicked and then confirmed with the positive button.
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        assertEquals("Arabic", dialog.getListView().getAdapter().getItem(3));
        dialog.getListView().performItemClick(null, 3, 3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the confirmation posted, before the locale,
        // the layout direction and the labels are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ar", welcome.getLocalePref());
        assertEquals(View.LAYOUT_DIRECTION_RTL, welcome.findViewById(R.id.root).getLayoutDirection());
        assertEquals("تسجيل الدخول", text(welcome, R.id.sign_in));
        assertEquals("الدخول كضيف", text(welcome, R.id.enter_as_guest));
        // The expected label is computed from the JDK's own locale data: the Arabic name of
        // Arabic, with its first character upper-cased in the Arabic locale.
        String arabic = new Locale("ar").getDisplayLanguage(new Locale("ar"));
        assertEquals(arabic.substring(0, 1).toUpperCase(new Locale("ar")) + arabic.substring(1), text(welcome, R.id.language_tv));
        // Switches back to English so that later tests see English labels.
        welcome.setNewLocale("en", false);
    }

    @Test
    public void oldAppNoticeAsksToUninstallIt() {
        PackageInfo old = new PackageInfo();
        old.packageName = "com.renbevia.old";
        // Registering a package under that name makes the package manager report the old app as
        // installed. The welcome screen then shows the notice and hides Sign in.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        WelcomeViewCasinoActivity welcome = welcome();
        waitFor("old app notice", () -> welcome.findViewById(R.id.tv_empty_title) != null);
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.sign_in).getVisibility());
        assertEquals(welcome.getString(R.string.old_app_title), text(welcome, R.id.tv_empty_title));
        welcome.findViewById(R.id.btn_sign_in).performClick();
        Intent uninstall = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The notice's button asks to uninstall exactly that package, through a package: URI.
        assertEquals("package:com.renbevia.old", uninstall.getDataString());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        // ShellHandlers.publishRelease makes the server offer a release. forgetConfig drops the
        // cached config so that the welcome screen reads the new one.
        ShellHandlers.publishRelease(4);
        forgetConfig();
        try {
            File apk = new File("target/casino-update.apk");
            // Deleting the file first means that a length above zero proves this run downloaded
            // it.
            apk.delete();
            WelcomeViewCasinoActivity welcome = welcome();
            Intent[] install = new Intent[1];
            waitFor("installer", () -> (install[0] = shadowOf(welcome).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertTrue(apk.length() > 0);
            // The installer intent was already consumed above, so a null here means that nothing
            // else, such as the lobby, was started.
            assertNull("no lobby before the update", shadowOf(welcome).getNextStartedActivity());
        } finally {
            // Withdraws the release and clears the cache again, so that later tests do not see the
            // cached release config.
            ShellHandlers.publishRelease(null);
            forgetConfig();
        }
    }

    @Test
    public void updateProgressReachesTheViewOnTheMainThreadAndAnAddressWithoutSchemeIsRefused() {
        WelcomeViewCasinoActivity welcome = welcome();
        // The thread-safe list accepts progress callbacks from any thread, which is the very thing
        // being checked. result starts at Integer.MIN_VALUE so that the waits pass only once a
        // real code has been delivered.
        List<Boolean> progressOnMainThread = new CopyOnWriteArrayList<>();
        int[] result = {Integer.MIN_VALUE};
        IApkUpdateView view = new IApkUpdateView() {
            @Override
            public Context getContext() {
                return welcome;
            }

            @Override
            public void prepareForApkUpdateRequest() {
            }

            @Override
            public void handleApkUpdateResult(int responseCode) {
                result[0] = responseCode;
            }

            @Override
            public void handleApkUpdateProgress(String progress) {
                progressOnMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        // The third argument is a WebSocket address with a scheme, and the download is expected to
        // end with result code 0.
        new ApkUpdateController(view).updateApk(stub.base() + "/apk/casino.apk", "target/casino-update.apk", stub.wsBase() + "/swarm");
        waitFor("download", () -> result[0] == 0);
        assertFalse(progressOnMainThread.isEmpty());
        assertFalse("progress reached the view off the main thread", progressOnMainThread.contains(false));
        // This call differs only in its third argument, which has no scheme. The wait expects code
        // 4 for this refusal.
        new ApkUpdateController(view).updateApk(stub.base() + "/apk/casino.apk", "target/casino-update.apk", "127.0.0.1/swarm");
        waitFor("bad arguments", () -> result[0] == 4);
    }
}
