/*
 * Exercises the settings screen reached from the account panel, and the our-apps screen. The
 * settings rows toggle start-on-click and sound, and sound is tied to both the music stream volume
 * and the muted flag. A language change returns must_update_key, and the lobby then destroys
 * itself and is rebuilt. Our apps lists one app from the config, starts a package install after a
 * download, shows an error and no installer when the file can't be written, moves its background
 * figures and keeps its back stack after repeated fragment replaces.
 */
package com.renbevia.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.CasinoGameActivity;
import com.renbevia.R;
import com.renbevia.ourappsmodule.activities.OurAppsActivity;
import com.renbevia.seettings.SettingsCasinoActivity;
import com.renbevia.seettings.manager.SettingsManager;
import com.renbevia.utils.AudioUtils;
import com.renbevia.utils.views.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen from the account panel, and "our apps". */
public class SettingsAndOurAppsTest extends ShellTestBase {

    /**
     * Measures and lays out the list in a 1080 by 4000 pixel box so the RecyclerView binds its
     * rows, then returns the first row whose title matches. Rows outside that box are not bound,
     * and findViewHolderForAdapterPosition gives null for them.
     */
    private static View row(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.contentEquals(((TextView) row.findViewById(R.id.settings_item_title_tv)).getText())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void settingsRowsWorkAndALanguageChangeRecreatesTheLobby() {
        CasinoGameActivity lobby = signedInLobby();
        // A nonzero music volume is set before Settings opens; with it, sound is expected to read
        // as not muted.
        AudioUtils.setMusicStreamVolume(lobby, 5);
        tapRow(openAccount(lobby), "Settings");
        // The lobby starts Settings for a result. The recorded intent builds the activity here and
        // is passed to receiveResult later.
        ShadowActivity.IntentForResult opened = shadowOf(lobby).getNextStartedActivityForResult();
        ActivityController<SettingsCasinoActivity> controller = Robolectric.buildActivity(SettingsCasinoActivity.class, opened.intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_settings);
        assertEquals("4 settings + 6 account settings rows", 10, list.getAdapter().getItemCount());
        assertFalse("sound on is stored as not muted", SettingsManager.isMuted(lobby));

        ((SwitchCompat) row(list, "Start game on click").findViewById(R.id.settings_item_switch)).setChecked(true);
        assertTrue(SettingsManager.isStartGameOnItemClick(lobby));
        SwitchCompat sound = row(list, "Sound").findViewById(R.id.settings_item_switch);
        sound.setChecked(false);
        // Sound off sets the music stream to 0 and the muted flag; sound on restores a volume
        // above 0 and clears the flag.
        assertEquals(0, AudioUtils.getMusicStremVolume(lobby));
        assertTrue("sound off is stored as muted", SettingsManager.isMuted(lobby));
        sound.setChecked(true);
        assertTrue(AudioUtils.getMusicStremVolume(lobby) > 0);
        assertFalse(SettingsManager.isMuted(lobby));

        row(list, "Language").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second language in the list; after the positive button the stored locale is
        // expected to be ru.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ru", controller.get().getLocalePref());
        // Leaving by the back button sets a result carrying must_update_key true, because the
        // language has changed.
        controller.get().findViewById(R.id.back_iv).performClick();
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertTrue(result.getBooleanExtra("must_update_key", false));
        // The locale is set back to en once the result has been read, so the ru choice does not
        // carry beyond this test.
        controller.get().setNewLocale("en", false);

        // Feeding the result to the lobby makes it recreate: the old instance is destroyed, and
        // the MUST_RECREATE pref is cleared once the new lobby has reconnected.
        shadowOf(lobby).receiveResult(opened.intent, Activity.RESULT_OK, result);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the lobby is rebuilt", lobby.isDestroyed());
        assertFalse("the new lobby has reconnected", PrefsUtils.getBooleanValue(lobby, CasinoGameActivity.MUST_RECREATE));
    }

    @Test
    public void ourAppsListsTheConfigAppsAndInstallsFromTheStandIn() {
        CasinoGameActivity lobby = guestLobby();
        // Android 13 and later (the host's SDK 35) never grant the storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tapRow(openAccount(lobby), "Our apps");
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        // The screen is built from the recorded intent; its app list fills in later, hence the
        // wait for one item.
        OurAppsActivity ourApps = Robolectric.buildActivity(OurAppsActivity.class, intent).setup().get();
        RecyclerView list = ourApps.findViewById(R.id.our_apps_recycler_view);
        waitFor("apps", () -> list.getAdapter().getItemCount() == 1);
        // Layout is needed before a view holder exists for position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Demo Sport", ((TextView) row.findViewById(R.id.txt_app_name)).getText().toString());
        Button install = row.findViewById(R.id.btn_app_install_open);
        assertEquals("Install", install.getText().toString());
        // This click downloads the file and then starts ACTION_INSTALL_PACKAGE with a data URI;
        // the wait polls because the start happens only after the download ends.
        install.performClick();
        Intent[] installer = new Intent[1];
        waitFor("installer", () -> (installer[0] = shadowOf(ourApps).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer[0].getAction());
        assertNotNull(installer[0].getData());

        // a download that fails (the file can't be written) opens no installer
        File apk = new File(Environment.getExternalStorageDirectory(), ".renbevia/ourapps/Demo Sport.apk");
        // Replacing the downloaded file with a directory of the same path makes the next write
        // fail; the delete succeeds only if the first install wrote the file.
        assertTrue(apk.delete() && apk.mkdirs());
        install.performClick();
        waitFor("error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // After the failed download no installer intent is recorded.
        assertNull(shadowOf(ourApps).getNextStartedActivity());
        // The directory is removed so the path is clear again.
        apk.delete();

        // The figure positions read from the background view must differ between the entries at
        // index 1 and index 4.
        List<Float> tops = StartTest.figureTops(ourApps.findViewById(R.id.casinoBackgroundView));
        assertNotEquals("the second figure moves", tops.get(1), tops.get(4));

        // pages replaced in turn leave fewer fragments than back stack entries; back pops the top
        for (int i = 0; i < 3; i++) {
            ourApps.replaceFragment(new Fragment(), android.R.id.content);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // One back press pops one entry, leaving two of the three.
        ourApps.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, ourApps.getSupportFragmentManager().getBackStackEntryCount());
    }
}
