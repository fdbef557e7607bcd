package com.renbevia.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.CasinoGameActivity;
import com.renbevia.common.R;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.shell.ShellTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signs the demo player in as the program does (launcher, its login screen, the lobby), opens the
 * account panel from the casino page's user item and taps a menu row; the row's deep link is then
 * resolved through the manifest and its Activity shown.
 */
public abstract class MessagingTestBase extends ShellTestBase {

    /** The profile's unread message count, as the server last pushed it. */
    protected static int unread() {
        return UserInformation.getInstance().getUserInformationJson().get("unread_count").getAsInt();
    }

    /** Signs in, taps the account panel's row (string key), and shows the Activity its deep link resolves to. */
    protected static <T extends Activity> T open(Class<T> type, String rowKey) {
        CasinoGameActivity lobby = signedInLobby();
        waitFor("profile", () -> UserInformation.getInstance().getUserInformationJson() != null
                && "demo".equals(UserInformation.getInstance().getUserInformationJson().get("username").getAsString()));
        tapRow(openAccount(lobby), lobby.getString(lobby.getResources().getIdentifier(rowKey, "string", lobby.getPackageName())));
        Intent deepLink = shadowOf(lobby).getNextStartedActivity();
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(deepLink, 0);
        assertNotNull("no Activity for " + deepLink.getData(), info);
        assertEquals(type.getName(), info.activityInfo.name);
        T activity = Robolectric.buildActivity(type, deepLink).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** The RecyclerView of the ViewPager tab at index. */
    protected static RecyclerView recycler(FragmentActivity activity, int tab, int id) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        waitFor("tab " + tab, () -> ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView() != null);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(id);
    }

    /** The laid-out row at the adapter position. */
    protected static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The message of the confirmation dialog on screen, or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    /** Presses the confirmation dialog's positive button. */
    protected static void confirmDialog() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
    }

    protected static void dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
