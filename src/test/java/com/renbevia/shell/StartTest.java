package com.renbevia.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbevia.R;
import com.renbevia.stub.ShellHandlers;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Locale;

/** Jobs 1, 2, 4 and 5: the welcome screen, its languages, the old-app notice and the update. */
public class StartTest extends ShellTestBase {

    @After
    public void englishAgain() {
        Locale.setDefault(Locale.ENGLISH);
    }

    private static String text(WelcomeViewCasinoActivity activity, int id) {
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

    @Test
    public void withoutStoragePermissionItAsksFirst() {
        // The permission exists to be asked for up to Android 12.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            WelcomeViewCasinoActivity welcome = Robolectric.buildActivity(WelcomeViewCasinoActivity.class).setup().get();
            assertEquals(2, shadowOf(welcome).getLastRequestedPermission().requestCode);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        assertEquals("Arabic", dialog.getListView().getAdapter().getItem(3));
        dialog.getListView().performItemClick(null, 3, 3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ar", welcome.getLocalePref());
        assertEquals(View.LAYOUT_DIRECTION_RTL, welcome.findViewById(R.id.root).getLayoutDirection());
        assertEquals("تسجيل الدخول", text(welcome, R.id.sign_in));
        assertEquals("الدخول كضيف", text(welcome, R.id.enter_as_guest));
        String arabic = new Locale("ar").getDisplayLanguage(new Locale("ar"));
        assertEquals(arabic.substring(0, 1).toUpperCase(new Locale("ar")) + arabic.substring(1), text(welcome, R.id.language_tv));
        welcome.setNewLocale("en", false);
    }

    @Test
    public void oldAppNoticeAsksToUninstallIt() {
        PackageInfo old = new PackageInfo();
        old.packageName = "com.renbevia.old";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        WelcomeViewCasinoActivity welcome = welcome();
        waitFor("old app notice", () -> welcome.findViewById(R.id.tv_empty_title) != null);
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.sign_in).getVisibility());
        assertEquals(welcome.getString(R.string.old_app_title), text(welcome, R.id.tv_empty_title));
        welcome.findViewById(R.id.btn_sign_in).performClick();
        Intent uninstall = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.renbevia.old", uninstall.getDataString());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        ShellHandlers.publishRelease(4);
        forgetConfig();
        try {
            File apk = new File("target/casino-update.apk");
            apk.delete();
            WelcomeViewCasinoActivity welcome = welcome();
            Intent[] install = new Intent[1];
            waitFor("installer", () -> (install[0] = shadowOf(welcome).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertTrue(apk.length() > 0);
            assertNull("no lobby before the update", shadowOf(welcome).getNextStartedActivity());
        } finally {
            ShellHandlers.publishRelease(null);
            forgetConfig();
        }
    }
}
