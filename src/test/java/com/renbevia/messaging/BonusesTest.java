/*
 * Exercises the bonuses screen reached through the account panel row keyed account_bonuses;
 * MessagingTestBase.open signs in and resolves that row's deep link. Row 0 of the list is the
 * promo-code row, and bonus rows start at 1, each with an action label that reads claim or cancel.
 * The main test applies a promo code, reopens the screen to see the added bonus, claims it and
 * then cancels it after confirmation dialogs, and finally follows the info icon and the deposit
 * link. The other tests claim from the details screen and check a promo code the server refuses.
 */
package com.renbevia.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.bonuses.activities.BaseBonusesActivity;
import com.renbevia.common.bonuses.activities.BonusDetailsActivity;
import com.renbevia.common.registration.model.UserInformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Bonuses open from the account panel's "bonuses" deep link: promo codes, claiming and cancelling after confirmation, details and the deposit link. */
public class BonusesTest extends MessagingTestBase {

    /**
     * This is the name of the string resource that labels the account panel row; open() looks the
     * string up by this name.
     */
    private static final String BONUSES = "account_bonuses";

    private static RecyclerView list(BaseBonusesActivity activity) {
        // Tab index 0 is used because recycler() reads the RecyclerView from page 0 of the
        // screen's ViewPager.
        return recycler(activity, 0, R.id.available_bonuses_recycler_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Adapter position of the first bonus row whose action reads the text, or -1. */
    private static int rowWithAction(RecyclerView list, String action) {
        // The scan starts at 1 to skip the promo-code row at position 0, which has no bonus
        // action. row() lays the list out at 1080 by 6000 pixels before each lookup.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            if (action.equals(text(row(list, i), R.id.txt_action))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void promoCodeClaimCancelDetailsAndDeposit() {
        BaseBonusesActivity activity = open(BaseBonusesActivity.class, BONUSES);
        RecyclerView list = list(activity);
        waitFor("bonus list", () -> list.getAdapter().getItemCount() > 1);
        // The count holds the promo row plus the bonus rows. Later checks compare against it: one
        // more after the promo code, and back to it after the cancel.
        int rows = list.getAdapter().getItemCount();
        // Dates come in seconds.
        assertEquals(new SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(1735689600000L) + " - "
                        + new SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(1893456000000L),
                text(row(list, 1), R.id.txt_date_range));

        // Promo code: empty is refused, a valid one adds its bonus to the list.
        click(row(list, 0).findViewById(R.id.btn_apply));
        // Apply with an empty code field is refused with the promo error in the confirmation
        // dialog.
        assertEquals(activity.getString(R.string.promo_code_error_message), dialogMessage());
        dismissDialog();
        ((EditText) row(list, 0).findViewById(R.id.txt_code)).setText("SPIN20");
        click(row(list, 0).findViewById(R.id.btn_apply));
        // The new bonus is checked on a newly opened screen; the first activity's list is not
        // looked at again.
        BaseBonusesActivity reopened = open(BaseBonusesActivity.class, BONUSES);
        RecyclerView list2 = list(reopened);
        waitFor("promo bonus listed", () -> list2.getAdapter().getItemCount() == rows + 1);

        // Claim after confirmation: the row becomes cancellable and the bonus balance grows.
        double bonusBalance = UserInformation.getInstance().getUserInformationJson().get("bonus_balance").getAsDouble();
        String claim = reopened.getString(R.string.claim);
        String cancel = reopened.getString(R.string.cancel);
        int claimable = rowWithAction(list2, claim);
        click(row(list2, claimable).findViewById(R.id.txt_action));
        assertEquals(reopened.getString(R.string.are_you_sure_claim_bonus_msg), dialogMessage());
        confirmDialog();
        // claimable is kept for the cancel step, because the same row must now show the cancel
        // label.
        waitFor("claimed", () -> cancel.equals(text(row(list2, claimable), R.id.txt_action)));
        waitFor("bonus balance", () -> UserInformation.getInstance().getUserInformationJson().get("bonus_balance").getAsDouble() > bonusBalance);

        // Cancel after confirmation removes it from the list.
        click(row(list2, claimable).findViewById(R.id.txt_action));
        assertEquals(reopened.getString(R.string.are_you_sure_cancel_bonus_msg), dialogMessage());
        confirmDialog();
        // After the cancel, the row count falls back to rows, one less than after the promo code.
        waitFor("cancelled", () -> list2.getAdapter().getItemCount() == rows);

        // The info icon opens the details; the deposit link opens the deposit screen.
        click(row(list2, 1).findViewById(R.id.img_info));
        // getNextStartedActivity returns the Intent the screen tried to start. The details screen
        // is then built from it by hand, so its name can be compared with the row's.
        Intent details = shadowOf(reopened).getNextStartedActivity();
        assertEquals(BonusDetailsActivity.class.getName(), details.getComponent().getClassName());
        BonusDetailsActivity detailsActivity = Robolectric.buildActivity(BonusDetailsActivity.class, details).setup().get();
        assertEquals(text(row(list2, 1), R.id.txt_name), text(detailsActivity.getWindow().getDecorView(), R.id.txt_name));
        click(row(list2, 1).findViewById(R.id.txt_action_deposit));
        Intent deposit = shadowOf(reopened).getNextStartedActivity();
        // The deposit link is a deep link, and resolveActivity confirms that the manifest maps it
        // to some Activity.
        assertEquals(Uri.parse("app://cashier.deposit"), deposit.getData());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(deposit, 0));
    }

    @Test
    public void detailsScreenClaimsAfterConfirmationAndReturnsOk() {
        BaseBonusesActivity activity = open(BaseBonusesActivity.class, BONUSES);
        RecyclerView list = list(activity);
        waitFor("bonus list", () -> list.getAdapter().getItemCount() > 1);
        int claimable = rowWithAction(list, activity.getString(R.string.claim));
        click(row(list, claimable).findViewById(R.id.img_info));
        Intent details = shadowOf(activity).getNextStartedActivity();
        ActivityController<BonusDetailsActivity> controller = Robolectric.buildActivity(BonusDetailsActivity.class, details).setup();
        BonusDetailsActivity detailsActivity = controller.get();
        click(detailsActivity.findViewById(R.id.txt_action));
        assertEquals(detailsActivity.getString(R.string.are_you_sure_claim_bonus_msg), dialogMessage());
        confirmDialog();
        // isFinishing becomes true once the details screen finishes after the confirmed claim, and
        // the result code it set must be RESULT_OK.
        waitFor("details closed", detailsActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detailsActivity).getResultCode());
    }

    @Test
    public void unknownPromoCodeShowsTheServerReason() {
        BaseBonusesActivity activity = open(BaseBonusesActivity.class, BONUSES);
        RecyclerView list = list(activity);
        waitFor("bonus list", () -> list.getAdapter().getItemCount() > 1);
        ((EditText) row(list, 0).findViewById(R.id.txt_code)).setText("NOSUCHCODE");
        click(row(list, 0).findViewById(R.id.btn_apply));
        // The expected message names the code as it was typed, so this dialog carries the server's
        // reason rather than the local promo error.
        waitFor("error dialog", () -> "The promo code NOSUCHCODE is not valid.".equals(dialogMessage()));
    }
}
